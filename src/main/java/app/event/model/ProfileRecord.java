/*
 * Holds one user's profile as public mutable fields. The static of factory fills all eight fields
 * in one step, copying each argument into the field of the same name without checks, so null
 * strings and any userId pass through unchanged.
 */
package app.event.model;

/**
 * Mutable value object carrying user profile fields.
 */
public class ProfileRecord {
    public long userId;
    public String nickname;
    public String avatarUrl;
    public String city;
    public String signature;
    public String country;
    public String birthday;
    public String phone;

    public static ProfileRecord of(long userId, String nickname, String avatarUrl, String city,
                                   String signature, String country, String birthday, String phone) {
        ProfileRecord record = new ProfileRecord();
        record.userId = userId;
        record.nickname = nickname;
        record.avatarUrl = avatarUrl;
        record.city = city;
        record.signature = signature;
        record.country = country;
        record.birthday = birthday;
        record.phone = phone;
        return record;
    }
}
