package com.ellevo.api.vo.mysql;

/**
 * Error body of a failed call other than 422. BaseInteractor shows response first, else error.
 */
public class GenericError {

    public String response;
    public String error;

    @Override
    public String toString() {
        return "GenericError{" +
                "response='" + response + '\'' +
                ", error='" + error + '\'' +
                '}';
    }
}
