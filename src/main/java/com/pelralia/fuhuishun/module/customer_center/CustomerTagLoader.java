/*
 * Fetches the full tag list from the student API, moves it from the io scheduler to the main
 * thread through RxSchedulers.ioToMain, and maps it to the names of the tags that apply to one
 * customer. Which tag codes are kept depends on the type and scene strings and on the customer's
 * fields. The returned Observable emits one list of names for each list the API emits.
 */
package com.pelralia.fuhuishun.module.customer_center;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.TagBean;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;

/**
 * 客户标签
 */
public class CustomerTagLoader {
    /**
     * 根据类型和客户信息筛选标签名
     * @param type 类型
     * @param scene 搜索场景
     * @param customer 客户
     * @return 标签名集合
     */
    public Observable<List<String>> loadTags(final String type, final String scene, final CustomerManager customer){
        return ApiClient.getStudentApi()
                .getStudentTags("YOUR_APP_KEY", Myapplication.token)
                .compose(RxSchedulers.<List<TagBean>>ioToMain())
                .map(new Func1<List<TagBean>, List<String>>() {
                    @Override
                    public List<String> call(List<TagBean> allTags) {
                        List<String> tags = new ArrayList<>();
                        // && binds tighter than ||, so this reads: type is INTENTIONSTUDENT, or
                        // type is SEARCH and scene is INTENTIONSTUDENT. A null type throws here,
                        // while a null scene is safe because the constant is on the left.
                        if (type.equals("INTENTIONSTUDENT") ||
                                type.equals("SEARCH") && "INTENTIONSTUDENT".equals(scene)){
                            // A from type of "1", "2" or "3" keeps the tags with code 12, 22 or
                            // 32. A null from type, or any other value, returns an empty list.
                            if (customer.getFromType() != null){
                                if (customer.getFromType().equals("1")){
                                    for (TagBean t : allTags){
                                        if (t.getCode() == 12) tags.add(t.getFilename());
                                    }
                                } else if (customer.getFromType().equals("2")){
                                    for (TagBean t : allTags){
                                        if (t.getCode() == 22) tags.add(t.getFilename());
                                    }
                                } else if (customer.getFromType().equals("3")){
                                    for (TagBean t : allTags){
                                        if (t.getCode() == 32) tags.add(t.getFilename());
                                    }
                                }
                            }
                        } else {
                            // Otherwise each field equal to "1" adds its tags on its own, so a
                            // customer with several such fields gets all of them. They come in the
                            // order formal (42), intent (52), ymstudent (22), shareholder (32).
                            // Putting "1" first means null fields are simply skipped.
                            if ("1".equals(customer.getFormal())){
                                for (TagBean t : allTags){
                                    if (t.getCode() == 42) tags.add(t.getFilename());
                                }
                            }
                            if ("1".equals(customer.getIntent())){
                                for (TagBean t : allTags){
                                    if (t.getCode()  == 52) tags.add(t.getFilename());
                                }
                            }
                            if ("1".equals(customer.getYmstudent())){
                                for (TagBean t : allTags){
                                    if (t.getCode()  == 22) tags.add(t.getFilename());
                                }
                            }
                            if ("1".equals(customer.getShareholder())){
                                for (TagBean t : allTags){
                                    if (t.getCode()  == 32) tags.add(t.getFilename());
                                }
                            }
                        }
                        return tags;
                    }
                });

    }
}
