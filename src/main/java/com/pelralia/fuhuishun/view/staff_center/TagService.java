/*
 * Fetches the tag catalogue from the student API and turns it into the display names for one
 * WitAssistant item. The result is moved from an IO thread to the main thread by
 * RxSchedulers.ioToMain and then mapped. Which TagBean codes are kept depends on the tab the
 * caller came from and on fields of the item. The caller receives the Observable and consumes the
 * name list.
 */
package com.pelralia.fuhuishun.view.staff_center;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.TagBean;
import com.pelralia.fuhuishun.bean.customer_center.WitAssistant;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;

public class TagService {

    /**
     * fromTab is compared with equals on its own side, so it must be non-null. fromTab2 must be
     * non-null whenever fromTab is "SEARCH". item is read on every path, so it must be non-null
     * too.
     */
    public Observable<List<String>> getTags(final String fromTab, final String fromTab2, final WitAssistant item){
        return ApiClient.getStudentApi()
                .getStudentTags("LH6AB08F8G7324H6GBC42D3OC72GLJ26", Myapplication.token)
                .compose(RxSchedulers.ioToMain())
                .map(new Func1<List<TagBean>, List<String>>() {
                    @Override
                    public List<String> call(List<TagBean> tagBeans) {
                        List<String> tags = new ArrayList<>();
                        // This branch applies when the caller came straight from the
                        // intention-student tab, or from search opened out of it. It keeps a
                        // single code chosen by the item's fromType: for example, fromType "2"
                        // keeps only beans with code 22. Any other fromType, or a null one, gives
                        // an empty list.
                        if (fromTab.equals("INTENTIONSTUDENT") || (fromTab.equals("SEARCH") && fromTab2.equals("INTENTIONSTUDENT"))){
                            if (item.getFromType() != null){
                                if (item.getFromType().equals("1")) {
                                    for (TagBean bean : tagBeans) {
                                        if (bean.getCode() == 12) {
                                            tags.add(bean.getFilename());
                                        }
                                    }
                                }else if (item.getFromType().equals("2")) {
                                    for (TagBean bean : tagBeans) {
                                        if (bean.getCode() == 22) {
                                            tags.add(bean.getFilename());
                                        }
                                    }
                                }else if (item.getFromType().equals("3")) {
                                    for (TagBean bean : tagBeans) {
                                        if (bean.getCode() == 32) {
                                            tags.add(bean.getFilename());
                                        }
                                    }
                                }
                            }
                        }else {
                            // Otherwise each flag equal to "1" adds the names of the beans with
                            // its code, checked in this fixed order, so one item can collect
                            // several names. For example, formal and shareholder both "1" gives
                            // the code-42 names followed by the code-32 names. Because the literal
                            // is on the left of equals, a null flag is simply skipped.
                            if ("1".equals(item.getFormal())) {
                                for (TagBean bean : tagBeans) {
                                    if (bean.getCode() == 42) {
                                        tags.add(bean.getFilename());
                                    }
                                }
                            }
                            if ("1".equals(item.getIntent())) {
                                for (TagBean bean : tagBeans) {
                                    if (bean.getCode() == 52) {
                                        tags.add(bean.getFilename());
                                    }
                                }
                            }
                            if ("1".equals(item.getYmstudent())) {
                                for (TagBean bean : tagBeans) {
                                    if (bean.getCode() == 22) {
                                        tags.add(bean.getFilename());
                                    }
                                }
                            }
                            if ("1".equals(item.getShareholder())) {
                                for (TagBean bean : tagBeans) {
                                    if (bean.getCode() == 32) {
                                        tags.add(bean.getFilename());
                                    }
                                }
                            }
                        }
                        // Within each code, names keep the order of the incoming list, and
                        // duplicates in the input are kept.
                        return tags;
                    }
                });
    }
}
