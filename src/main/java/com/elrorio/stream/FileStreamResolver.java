/*
 * Takes each key as a file name and resolves it to a new FileEndpoint; execute does nothing.
 */
package com.elrorio.stream;

public class FileStreamResolver implements StreamResolver<String> {

    public void execute() {
    }

    public StreamEndpoint resolve(String key) throws StreamException {
        return new FileEndpoint(key);
    }
}
