/*
 * Fetches the tag list from the student API and maps it to the tag names that apply to one
 * student. Which tags match depends on the tab and source the caller names and on the student's
 * own fields. The caller gets an Observable of the filtered name list rather than the raw tags.
 */
package com.pelralia.fuhuishun.module.student_manager;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.TagBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;

public class StudentTagLoader {

    /**
     * tabType must be non-null, and student is read in either branch; source is read only when
     * tabType is "SEARCH", because of the short-circuit below.
     */
    public Observable<List<String>> loadFilteredTags(final String tabType, final String source, final Student student){
        return ApiClient.getStudentApi().getStudentTags("YOUR_APP_KEY",Myapplication.token)
                .compose(RxSchedulers.<List<TagBean>>ioToMain())
                .map(new Func1<List<TagBean>, List<String>>() {
                    @Override
                    public List<String> call(List<TagBean> tagBeen) {
                        return filterTagNames(tagBeen);
                    }

                    public List<String> filterTagNames(List<TagBean> list) {
                List<String> resultList = new ArrayList<>();
                // Intention mode picks exactly one tag code from fromType: "1" gives 12, "2" gives
                // 22, "3" gives 32, and a null or other fromType yields an empty list.
                if (tabType.equals("INTENTIONSTUDENT") || (tabType.equals("SEARCH") && source.equals("INTENTIONSTUDENT"))) {
                    if (student.getFromType() != null) {
                        if (student.getFromType().equals("1")) {
                            // Every tag with the matching code is added in the server's order, so
                            // several tags sharing one code all appear.
                            for (TagBean tagBean : list) {
                                if (tagBean.getCode() == 12) {
                                    resultList.add(tagBean.getFilename());
                                }
                            }
                        } else if (student.getFromType().equals("2")) {
                            for (TagBean tagBean : list) {
                                if (tagBean.getCode() == 22) {
                                    resultList.add(tagBean.getFilename());
                                }
                            }
                        } else if (student.getFromType().equals("3")) {
                            for (TagBean tagBean : list) {
                                if (tagBean.getCode() == 32) {
                                    resultList.add(tagBean.getFilename());
                                }
                            }
                        }
                    }
                } else {
                    // Otherwise each flag equal to "1" adds the names for its code, in this order:
                    // formal 42, intent 52, ymstudent 22, shareholder 32. For example, a student
                    // with formal and shareholder set gets the code-42 names followed by the
                    // code-32 names; with no flag set the list is empty.
                    if ("1".equals(student.getFormal())) {
                        for (TagBean tagBean : list) {
                            if (tagBean.getCode() == 42) {
                                resultList.add(tagBean.getFilename());
                            }
                        }
                    }
                    if ("1".equals(student.getIntent())) {
                        for (TagBean tagBean : list) {
                            if (tagBean.getCode() == 52) {
                                resultList.add(tagBean.getFilename());
                            }
                        }
                    }
                    if ("1".equals(student.getYmstudent())) {
                        for (TagBean tagBean : list) {
                            if (tagBean.getCode() == 22) {
                                resultList.add(tagBean.getFilename());
                            }
                        }
                    }
                    if ("1".equals(student.getShareholder())) {
                        for (TagBean tagBean : list) {
                            if (tagBean.getCode() == 32) {
                                resultList.add(tagBean.getFilename());
                            }
                        }
                    }
                }

                // The result may be empty but is never null.
                return resultList;
            }
                });
        }
}
