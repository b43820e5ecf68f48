/*
 * Maps a Y/N code to one of two constants and back; an unknown or null code reads as NO, and only
 * YES counts as true.
 */
package com.welvolin.continuity.core.util;

public enum YesNo {
    YES("Y"),
    NO("N");

    private String id = null;

    YesNo(String id){
        this.id = id;
    }

    public String getId(){
        return this.id;
    }

    public boolean booleanValue(){
        return booleanValue(this);
    }

    public static YesNo getYesNo(String id){
        for (YesNo val : YesNo.values()) {
            if(val.id.equals(id))
                return val;
        }

        return YesNo.NO;
    }

    public static boolean booleanValue(YesNo yesNo){
        return YesNo.YES.equals(yesNo);
    }
}
