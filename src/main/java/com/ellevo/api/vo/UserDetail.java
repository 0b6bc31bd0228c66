/*
 * Names four user details: first name, last name, city and country.
 */
package com.ellevo.api.vo;

public enum UserDetail {
	FIRST_NAME,
	LAST_NAME,
	CITY,
	COUNTRY
}
