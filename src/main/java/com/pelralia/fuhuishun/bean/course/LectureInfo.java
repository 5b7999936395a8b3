/*
 * Holds one lecturer's name, sex, portrait name and list of lecturer types. Every field is read
 * only through its getter.
 */
package com.pelralia.fuhuishun.bean.course;

import java.util.List;

/** One lecturer of a course. */
public class LectureInfo {
    private String name;
    private String sex;
    private String portraitName;
    private List<String> lecturerTypes;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPortraitName() {
        return portraitName;
    }

    public List<String> getLecturerTypes() {
        return lecturerTypes;
    }
}
