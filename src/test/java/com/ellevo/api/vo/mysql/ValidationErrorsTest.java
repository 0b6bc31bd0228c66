package com.ellevo.api.vo.mysql;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class ValidationErrorsTest {

    @Test
    public void messageJoinsEveryFieldsMessagesFromA422Body() throws Exception {
        ValidationErrors errors = new ObjectMapper().readValue(
                "{\"email\":[\"The email has already been taken.\"],"
                        + "\"password\":[\"The password is too short.\",\"The password needs a digit.\"]}",
                ValidationErrors.class);

        assertEquals("The email has already been taken.\n"
                + "The password is too short.\n"
                + "The password needs a digit.", errors.toString());
    }
}
