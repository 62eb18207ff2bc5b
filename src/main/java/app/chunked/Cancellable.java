/*
 * Declares a single no-argument release operation for implementers to provide.
 */
package app.chunked;

interface Cancellable {

    void release();

}
