package com.ellevo.api.vo.mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UserTest {

    private static User user(String city, String country) {
        User user = new User();
        user.setCity(city);
        user.setCountry(country);
        return user;
    }

    @Test
    public void displayCityCountryJoinsBoth() {
        assertEquals("Dublin, Ireland", user("Dublin", "Ireland").getDisplayCityCountry());
    }

    @Test
    public void displayCityCountryShowsTheOneGiven() {
        assertEquals("Dublin", user("Dublin", null).getDisplayCityCountry());
        assertEquals("Ireland", user("", "Ireland").getDisplayCityCountry());
    }

    @Test
    public void displayCityCountryIsNullWithNeither() {
        assertNull(user(null, "").getDisplayCityCountry());
    }
}
