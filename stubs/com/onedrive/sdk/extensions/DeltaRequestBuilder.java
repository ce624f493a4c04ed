// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The delta request builder; a page hands out one for the next page.
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.options.Option;

import java.io.File;
import java.util.List;

/**
 * For the first page, pending is null and the listing is made when the request runs. For a next
 * page, pending holds the files still to be returned, with the first page's options.
 */
public class DeltaRequestBuilder {
    public final File driveFolder;
    public final String path;
    public final List<File> pending;
    public final List<Option> options;
    public final String select;
    public final String expand;

    public DeltaRequestBuilder(File driveFolder, String path, List<File> pending, List<Option> options, String select, String expand) {
        this.driveFolder = driveFolder;
        this.path = path;
        this.pending = pending;
        this.options = options;
        this.select = select;
        this.expand = expand;
    }

    /**
     * Builds the request with the given options (query option "orderby" is honoured).
     */
    public DeltaRequest buildRequest(List<Option> options) {
        return new DeltaRequest(this, options, select, expand);
    }

    /**
     * Builds the request with this builder's options.
     */
    public DeltaRequest buildRequest() {
        return new DeltaRequest(this, options, select, expand);
    }
}
