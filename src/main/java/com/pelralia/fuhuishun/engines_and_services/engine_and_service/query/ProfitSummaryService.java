/*
 * Fetches the profit summary from the student API and turns it into four display strings: total,
 * day, month and year, in that order. Each amount is divided by 10,000 and formatted to two
 * decimals. The request passes through RxSchedulers' io-to-main transformer, is then bound to the
 * given fragment's lifecycle, and then goes through applySchedulers before the mapping step.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.query;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.ProfitSumBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class ProfitSummaryService {

    /**
     * Same initial values as ServiceParams holds; this class does not extend it and keeps its own
     * copies.
     */
    private String token = "YOUR_API_TOKEN";
    private String appKey = Myapplication.token;

    public Observable<List<String>> loadProfitSummary(RxFragment fragment){
        return ApiClient
                .getStudentApi()
                .getProfitSummary(token, appKey)
                .compose(RxSchedulers.<ProfitSumBean>ioToMain())
                .compose(fragment.<ProfitSumBean>bindToLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .map(new Func1<ProfitSumBean, List<String>>() {
                    @Override
                    public List<String> call(ProfitSumBean profitSumBean) {
                        return toDisplayValues(profitSumBean);
                    }

                    // Amounts are shown in units of ten thousand
                    public List<String> toDisplayValues(ProfitSumBean bean){
                        // Callers read the list by position, so the order total, day, month, year
                        // must stay fixed.
                        List<String> values = new ArrayList<>();
                        // Dividing by 10000.0 keeps the result floating-point even for whole
                        // amounts. For example, 123456 becomes 12.3456 and is formatted as
                        // "12.35". Locale.CHINA fixes '.' as the decimal separator.
                        values.add(String.format(Locale.CHINA,"%.2f",bean.getTotal()/10000.0));
                        values.add(String.format(Locale.CHINA,"%.2f",bean.getDay()/10000.0));
                        values.add(String.format(Locale.CHINA,"%.2f",bean.getMonth()/10000.0));
                        values.add(String.format(Locale.CHINA,"%.2f",bean.getYear()/10000.0));
                        return values;
                    }
                });
    }

}
