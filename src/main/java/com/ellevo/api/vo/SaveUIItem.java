/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.ellevo.api.vo;

public class SaveUIItem
{
}
