package com.rendadex.model;

/**
 * A user found by the quick friend search.
 */
public class User extends Contact {
}
