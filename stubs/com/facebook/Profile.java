package com.facebook;

/** Stand-in for the signed-in Facebook profile (see {@link FacebookSdk}): there is none here. */
public final class Profile {

    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return null;
    }

    public String getName() {
        return name;
    }
}
