package com.tendcloud.tenddata;

/**
 * Stand-in for TalkingData game analytics: the player profile last set, kept in memory.
 */
public class TDGAProfile {
    public enum ProfileType {
        ANONYMOUS
    }

    public enum Gender {
        UNKNOW
    }

    private static TDGAProfile current;

    private final String profileId;
    private ProfileType profileType;
    private String profileName;
    private int level;
    private String gameServer;
    private int age;
    private Gender gender;

    private TDGAProfile(String profileId) {
        this.profileId = profileId;
    }

    public static TDGAProfile setProfile(String profileId) {
        // The profile is only kept in memory here, while TalkingData reports it to its analytics
        // service.
        current = new TDGAProfile(profileId);
        return current;
    }

    public void setProfileType(ProfileType profileType) {
        this.profileType = profileType;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * Test hook: the profile last set (null before any).
     */
    public static TDGAProfile getCurrentProfile() {
        return current;
    }

    public String getProfileId() {
        return profileId;
    }

    public ProfileType getProfileType() {
        return profileType;
    }

    public String getProfileName() {
        return profileName;
    }

    public int getLevel() {
        return level;
    }

    public String getGameServer() {
        return gameServer;
    }

    public int getAge() {
        return age;
    }

    public Gender getGender() {
        return gender;
    }
}
