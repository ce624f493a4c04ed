/*
 * Hands a submitted query, with the search view, to the main screen's runSearch.
 */
package app.main;

import androidx.appcompat.widget.SearchView;

/**
 * Runs a search when the query is submitted.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final MainActivity activity;
    public final SearchView searchView;

    public SearchQueryListener(MainActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.runSearch(query, searchView);
        // true marks the submit as handled, so the SearchView skips its default action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // false leaves edits to the SearchView; typing runs no search.
        return false;
    }
}
