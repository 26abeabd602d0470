/*
 * Maps one child of Users. Firebase builds the object through the empty constructor and matches
 * each stored key to the field of the same name, and the getters then return those fields. A key
 * missing from the stored node leaves its field null.
 */
package com.britefen.dreamMeet.model;

/**
 * A member's profile, as stored under Users/<id>. Every value is a string.
 */
public class UserFullData {
    private String username;
    private String relationship;
    private String gender;
    private String city;
    private String country;
    /**
     * Age, height and weight are stored as text too, so comparing them as numbers needs parsing
     * first.
     */
    private String age;
    private String height;
    private String weight;
    private String eye;
    private String hair;
    private String body;
    private String kids;
    private String smoking;
    private String drinking;
    private String aboutMe;
    private String living;
    private String sexuality;
    private String status;
    /**
     * The tests store default here, and for that value the profile shows a gender placeholder
     * instead of loading a photo.
     */
    private String imageURL;

    /**
     * Firebase needs this no-argument constructor to create the object from a snapshot.
     */
    public UserFullData() {
    }

    public String getUsername() {
        return username;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getGender() {
        return gender;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getEye() {
        return eye;
    }

    public String getHair() {
        return hair;
    }

    public String getBody() {
        return body;
    }

    public String getKids() {
        return kids;
    }

    public String getSmoking() {
        return smoking;
    }

    public String getDrinking() {
        return drinking;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public String getLiving() {
        return living;
    }

    public String getSexuality() {
        return sexuality;
    }

    public String getStatus() {
        return status;
    }

    public String getImageURL() {
        return imageURL;
    }
}
