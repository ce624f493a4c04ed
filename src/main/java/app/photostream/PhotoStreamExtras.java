/*
 * Declares an empty public class with no fields or methods.
 */
package app.photostream;

public class PhotoStreamExtras {
}
