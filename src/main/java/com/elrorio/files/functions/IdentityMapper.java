package com.elrorio.files.functions;

/** Hands each value on unchanged. */
public class IdentityMapper<A, R> implements Mapper<A, R> {
    @SuppressWarnings("unchecked")
    public R map(A value) {
        // Unchecked cast: a value that is not an R fails only later, where the caller uses it as
        // an R.
        return (R) value;
    }
}
