/*
 * Pairs a photoNumber String with a nested MarriageInfo object on top of BaseModel. The setter
 * stores the object reference itself, so changes made later through getAppMarryPhotoDto are
 * visible in this instance.
 */
package com.norvalia.ehome.app;

public class MarryPhotoInfo extends BaseModel{

    private String photoNumber;

    private MarriageInfo appMarryPhotoDto;

    public MarryPhotoInfo(){
    }

    public String getPhotoNumber() {
        return photoNumber;
    }

    public void setPhotoNumber(String photoNumber) {
        this.photoNumber = photoNumber;
    }

    public MarriageInfo getAppMarryPhotoDto() {
        return appMarryPhotoDto;
    }

    public void setAppMarryPhotoDto(MarriageInfo appMarryPhotoDto) {
        this.appMarryPhotoDto = appMarryPhotoDto;
    }
}
