/*
 * Groups a profile's parts into one object: a top-level id and like status, the nested user part,
 * and lists of photos and of family and interest entries, each a small nested class declared
 * below. Every field has only a getter, so the shown code never changes a profile after it is
 * built. The list getters hand back the stored lists themselves.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;
import java.util.List;

/**
 * A member's marriage profile: the user part, the photos, the union membership, and the family
 * and interest tags.
 */
public class MemberProfile {

    private String infoId;
    private String likeStatus;
    private UserInfo userInfo;
    private List<Photo> photoList;
    private Union unionInfo;
    private List<Family> familyList;
    private List<Interest> interestList;

    public String getInfoId() {
        return infoId;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public Union getUnionInfo() {
        return unionInfo;
    }

    public List<Family> getFamilyList() {
        return familyList;
    }

    public List<Interest> getInterestList() {
        return interestList;
    }

    /**
     * The only nested class that is Serializable, so a photo list can be passed on by Java
     * serialization, while the enclosing profile, which does not implement Serializable, cannot.
     */
    public static class Photo implements Serializable {

        private String photoId;
        private String path;

        public String getPhotoId() {
            return photoId;
        }

        public String getPath() {
            return path;
        }
    }

    public static class Union {

        private String unionName;
        private String realName;
        private String position;
        private String memberType;

        public String getUnionName() {
            return unionName;
        }

        public String getRealName() {
            return realName;
        }

        public String getPosition() {
            return position;
        }

        public String getMemberType() {
            return memberType;
        }
    }

    public static class Family {

        /**
         * Holds only an int code; this class gives no mapping from the number to a label, and the
         * same holds for Interest below.
         */
        private int familyType;

        public int getFamilyType() {
            return familyType;
        }
    }

    public static class Interest {

        private int interestType;

        public int getInterestType() {
            return interestType;
        }
    }
}
