/*
 * An Accumulator whose add is ArrayList.add, which always returns true.
 */
package com.elrorio.files.functions;

import java.util.ArrayList;

public class ListAccumulator<T> extends ArrayList<T> implements Accumulator<T> {
}
