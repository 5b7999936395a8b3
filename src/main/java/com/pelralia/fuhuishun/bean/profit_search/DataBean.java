/*
 * Turns profit-query JSON responses into a total plus a list of activity entries, each with nested
 * courses and, for one response shape, student data. Every parser builds a fresh bean and parses
 * only when the top-level "code" string equals "100"; otherwise the bean keeps total 0 and a null
 * list. parseData reads either the "data" or the "avg" object, and parsePusherProfit runs it twice
 * on the same text and adds a "yimao" int into a PusherProfit. parseDataLanderJson and
 * parseDataProvinceJson read "data" only, the first also reading a "studentVo" object per entry.
 * JSONException is caught inside each parser rather than thrown to the caller.
 */
package com.pelralia.fuhuishun.bean.profit_search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataBean {

    /**
     * Taken from the response's "total" field, not counted from the list; stays 0 when the code is
     * not "100" or parsing fails before it is set.
     */
    private int total;

    /**
     * Null until a parser finishes the whole entry loop; an exception partway leaves it null even
     * though total may already be set, so readers must handle null.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }


    /**
     * Parses the same text three times: once here for "code" and "yimao", then through parseData
     * for "avg" and for "data". Example: code "100", yimao 5, avg total 20, data total 30 gives
     * PusherProfit.getTotal of 55. With any other code, yiMao stays 0 and both beans stay null,
     * which getTotal treats as 0.
     */
    public static PusherProfit parsePusherProfit(String json){
        PusherProfit pusherProfit = new PusherProfit();
        try {
            JSONObject mainJsonObject = new JSONObject(json);

            String codeStr = mainJsonObject.optString("code");
            // optString yields an empty string for a missing "code", so equals never sees null and
            // the branch is simply skipped.
            if (codeStr.equals("100")) {
                pusherProfit.yiMao = mainJsonObject.optInt("yimao");

                // Each parseData call reparses json and rechecks code on its own; its
                // JSONExceptions are caught inside it, so they never reach the catch below.
                DataBean avgBean = parseData(json, true);
                DataBean dataBean = parseData(json, false);

                pusherProfit.avgBean = avgBean;
                pusherProfit.dataBean = dataBean;
            }

        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so yiMao is still 0 at this point
            // and both beans remain null.
            pusherProfit.yiMao = 0;
        }
        return pusherProfit;
    }

    /**
     * isAvg picks the "avg" object instead of "data"; both share the total-plus-list layout. Each
     * entry gets actName, activityId, profit, time, address and courses; opt methods turn missing
     * strings into "" and missing ints into 0.
     */
    public static DataBean parseData(String json, boolean isAvg){
        DataBean bean= new DataBean();
        try {

            JSONObject mainJsonObject = new JSONObject(json);

            String codeStr = mainJsonObject.optString("code");

            if (codeStr.equals("100")) {
                // optJSONObject returns null both when the key is missing and when its value is
                // not an object, which the check below covers.
                JSONObject dataJSONObject = mainJsonObject.optJSONObject(isAvg? "avg"
                        : "data");

                // A missing "data" or "avg" object leaves total 0 and list null.
                if (null != dataJSONObject) {

                    JSONArray dataArray = dataJSONObject.optJSONArray("list");
                    int total = dataJSONObject.optInt("total");
                    // Set before the loop, so if an entry later fails to parse the bean still
                    // reports this total with a null list.
                    bean.setTotal(total);


                    List<ListBean> scoreDetails = new ArrayList<>();

                    for (int i = 0; i < dataArray.length(); i++) {
                        // getJSONObject throws when an element is not an object; the catch then
                        // drops every entry built so far because setList is never reached.
                        JSONObject JSONObject = dataArray.getJSONObject(i);
                        ListBean listBean = new ListBean();


                        listBean.setActName(JSONObject.optString("actName"));
                        listBean.setActivityId(JSONObject.optString("activityId"));
                        listBean.setProfit(JSONObject.optInt("profit"));
                        listBean.setTime(JSONObject.optString("time"));
                        listBean.setAddress(JSONObject.optString("address"));


                        JSONArray subjectArray = JSONObject.optJSONArray("courses");

                        List<ListBean.CoursesBean> sbs = new ArrayList<>();

                        // Courses are optional in this parser: an entry without a "courses" array
                        // gets an empty list, not null.
                        if (subjectArray != null) {
                            for (int k = 0; k < subjectArray.length(); k++) {
                                JSONObject dataJSONObjects = subjectArray.getJSONObject(k);
                                ListBean.CoursesBean coursesBean = new ListBean.CoursesBean();

                                coursesBean.setPayNumbers(dataJSONObjects.optInt("payNumbers"));
                                coursesBean.setProfit(dataJSONObjects.optInt("profit"));
                                // courseId is read only here; the Lander and Province parsers
                                // leave it null.
                                coursesBean.setCourseId(dataJSONObjects.optString("courseId"));
                                coursesBean.setCourseName(dataJSONObjects.optString("courseName"));


                                sbs.add(coursesBean);
                            }

                        }

                        listBean.setCourses(sbs);
                        scoreDetails.add(listBean);
                    }

                    bean.setList(scoreDetails);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Same outer checks as parseData but always reads "data". Each entry also gets a StudentBean
     * from "studentVo", stored through setStudentBean. activityId and courseId are not read, so
     * they stay null.
     */
    public static DataBean parseDataLanderJson(String json){
        DataBean bean = new DataBean();
        try {
            JSONObject mainJsonObject = new JSONObject(json);
            String code = mainJsonObject.optString("code");
            // Compares the optString result, so a missing code gives "" and parsing is skipped,
            // returning total 0 and a null list.
            if (code.equals("100")){
                JSONObject dataJSONObject = mainJsonObject.optJSONObject("data");
                JSONArray dataArray = dataJSONObject.optJSONArray("list");
                //total
                int total = dataJSONObject.optInt("total");
                // As in parseData, total is set before the loop, so a failure inside it leaves a
                // nonzero total next to a null list.
                bean.setTotal(total);
                //list
                List<ListBean> list = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++){
                    JSONObject object = dataArray.getJSONObject(i);
                    ListBean listBean = new ListBean();
                    //actName
                    listBean.setActName(object.optString("actName"));
                    //profit
                    listBean.setProfit(object.optInt("profit"));
                    //time
                    listBean.setTime(object.optString("time"));
                    //address
                    listBean.setAddress(object.optString("address"));
                    //学员
                    ListBean.StudentBean student = new ListBean.StudentBean();
                    JSONObject jsonObject = object.optJSONObject("studentVo");
                    String studentId = jsonObject.optString("studentId");
                    student.setStudentId(studentId);
                    String studentName = jsonObject.optString("studentName");
                    student.setStudentName(studentName);
                    // The key is read with the spelling "commpanyName" and stored through
                    // setCompanyname; it must match the key the response sends, or the field
                    // becomes "".
                    String companyName = jsonObject.optString("commpanyName");
                    student.setCompanyname(companyName);
                    String office = jsonObject.optString("office");
                    student.setOffice(office);
                    listBean.setStudentBean(student);
                    //courses
                    JSONArray couArray = object.optJSONArray("courses");
                    List<ListBean.CoursesBean> couList = new ArrayList<>();
                    for (int j = 0; j < couArray.length(); j++){
                        JSONObject ob = couArray.getJSONObject(j);
                        ListBean.CoursesBean courses = new ListBean.CoursesBean();
                        //profit
                        courses.setProfit(ob.optInt("profit"));
                        //courseName
                        courses.setCourseName(ob.optString("courseName"));
                        //payNumbers
                        courses.setPayNumbers(ob.optInt("payNumbers"));
                        couList.add(courses);
                    }
                    listBean.setCourses(couList);
                    list.add(listBean);
                }
                // Reached only after every entry parsed; entries keep the order of the JSON array.
                bean.setList(list);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Like parseDataLanderJson without the student part: entries carry actName, profit, time,
     * address and courses with courseName, profit and payNumbers, while activityId, courseId and
     * student data stay null.
     */
    public static DataBean parseDataProvinceJson(String json){
        DataBean bean = new DataBean();
        try {
            JSONObject mainJsonObject = new JSONObject(json);
            String code = mainJsonObject.optString("code");
            if (code.equals("100")){
                JSONObject dataJSONObject = mainJsonObject.optJSONObject("data");
                JSONArray dataArray = dataJSONObject.optJSONArray("list");
                //total
                int total = dataJSONObject.optInt("total");
                bean.setTotal(total);
                //list
                List<ListBean> list = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++){
                    JSONObject object = dataArray.getJSONObject(i);
                    ListBean listBean = new ListBean();
                    //actName
                    listBean.setActName(object.optString("actName"));
                    //profit
                    listBean.setProfit(object.optInt("profit"));
                    //time
                    listBean.setTime(object.optString("time"));
                    //address
                    listBean.setAddress(object.optString("address"));
                    //courses
                    List<ListBean.CoursesBean> c = new ArrayList<>();
                    JSONArray couseAray = object.optJSONArray("courses");
                    for (int j = 0; j < couseAray.length(); j++){
                        JSONObject ob = couseAray.getJSONObject(j);

                        ListBean.CoursesBean cu = new ListBean.CoursesBean();
                        cu.setCourseName(ob.optString("courseName"));
                        cu.setProfit(ob.optInt("profit"));
                        cu.setPayNumbers(ob.optInt("payNumbers"));
                        c.add(cu);
                    }
                    listBean.setCourses(c);
                    list.add(listBean);

                }
                bean.setList(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * One activity entry; which fields are filled depends on the parser, activityId only from
     * parseData and studentBean only from parseDataLanderJson.
     */
    public static class ListBean {

        private String actName;
        private String activityId;
        /**
         * Filled through optInt, so a missing profit arrives as 0 and a fractional one such as
         * 12.7 as 12.
         */
        private int profit;
        private String time;
        private String address;
        private List<CoursesBean> courses;
        private StudentBean studentBean;
        private StudentVo studentVo;

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public StudentVo getStudentVo() {
            return studentVo;
        }

        public void setStudentVo(StudentVo studentVo) {
            this.studentVo = studentVo;
        }

        public String getActName() {
            return actName;
        }

        public void setActName(String actName) {
            this.actName = actName;
        }

        public int getProfit() {
            return profit;
        }

        public void setProfit(int profit) {
            this.profit = profit;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<CoursesBean> getCourses() {
            return courses;
        }

        public void setCourses(List<CoursesBean> courses) {
            this.courses = courses;
        }

        public StudentBean getStudentBean() {
            return studentBean;
        }

        public void setStudentBean(StudentBean studentBean) {
            this.studentBean = studentBean;
        }

        /**
         * One course inside an entry; payNumbers and profit become 0 when their keys are missing,
         * since they are read with optInt.
         */
        public static class CoursesBean {

            private String courseId;
            private int payNumbers;
            private int profit;
            private String courseName;


            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public void setPayNumbers(int payNumbers) {
                this.payNumbers = payNumbers;
            }

            public int getPayNumbers() {
                return payNumbers;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public int getProfit() {
                return profit;
            }

            public void setProfit(int profit) {
                this.profit = profit;
            }
        }

        /**
         * 学员
         */

        public static class StudentBean {
            private String studentId;
            private String studentName;
            /**
             * Reached through getCompanyname and setCompanyname, whose spelling differs from the
             * field name.
             */
            private String commpanyname;
            private String office;//工种

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getCompanyname() {
                return commpanyname;
            }

            public void setCompanyname(String commpanyname) {
                this.commpanyname = commpanyname;
            }

            public String getOffice() {
                return office;
            }

            public void setOffice(String office) {
                this.office = office;
            }
        }

        /**
         * Holds the same four student strings as StudentBean but with plain field names and no
         * logic.
         */
        public static class StudentVo {
            private String companyName;

            private String office;

            private String studentName;

            private String studentId;

            public void setCompanyName(String companyName){
                this.companyName = companyName;
            }
            public String getCompanyName(){
                return this.companyName;
            }
            public void setOffice(String office){
                this.office = office;
            }
            public String getOffice(){
                return this.office;
            }
            public void setStudentName(String studentName){
                this.studentName = studentName;
            }
            public String getStudentName(){
                return this.studentName;
            }
            public void setStudentId(String studentId){
                this.studentId = studentId;
            }
            public String getStudentId(){
                return this.studentId;
            }

        }
    }
}
