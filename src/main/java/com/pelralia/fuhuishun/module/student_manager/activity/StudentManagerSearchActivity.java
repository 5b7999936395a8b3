/*
 * Runs a paged student search over one category, chosen by the toSearch intent extra, and connects
 * the result rows to detail and action screens. onCreate reads the category, region and origin
 * extras before the base class sets up. requestData maps the category text to a numeric type code
 * and picks a query path by role index. createAdapter, initViews and the row-click listener each
 * map the same text to a label, falling back to the intention-student value.
 */
package com.pelralia.fuhuishun.module.student_manager.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.module.base.FHSCommonSearchActivity;
import com.pelralia.fuhuishun.module.student_info.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.module.student_manager.StudentActionLauncher;
import com.pelralia.fuhuishun.module.student_manager.adapter.StudentManagerAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;

public class StudentManagerSearchActivity extends FHSCommonSearchActivity<Student> {

    /**
     * Region filters from the intent extras, passed unchanged to every query path.
     */
    private String province;
    private String city;
    private String county;
    /**
     * Read with a default of 0 and sent to each query as a string.
     */
    private int fromType;
    private String searchType;

    /**
     * The extras are read before super.onCreate, so these fields are already set when the base
     * class's setup runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

            searchType=getIntent().getStringExtra("toSearch");
            province=getIntent().getStringExtra("省份");
            city=getIntent().getStringExtra("城市");
            county=getIntent().getStringExtra("区县");
            fromType=getIntent().getIntExtra("fromType",0);

        super.onCreate(savedInstanceState);

    }

    @Override
    protected Observable<List<Student>> requestData(String pattern,int pageIndex) {
        // Type code from the category text: 潜在用户搜索 gives 4, 区县股东搜索 gives 2, 经销商搜索 gives 1, 正式学员搜索
        // gives 3, 意向学员搜索 gives 5, and any other text gives 0.
        int roleId = TileBuilder.resolveRoleIndex();
        int type=searchType.equals("潜在用户搜索")?4:0;
        if(searchType.equals("区县股东搜索"))
            type=2;
        if(searchType.equals("经销商搜索"))
            type=1;
        if(searchType.equals("正式学员搜索"))
            type=3;
        if(searchType.equals("意向学员搜索"))
            type=5;

        // Role 11 queries through StudentQueryService, packing region, fromType and pattern into
        // one array. Role 1 uses the assistant endpoint with the type as a string, and every other
        // role uses findStudents with the type as an int. Both ApiClient paths deliver on the main
        // thread and are bound to this activity's lifecycle.
        if (roleId == 11) {
            return new StudentQueryService().searchStudents(this, type, pageIndex, new String[]{province, city, county,String.valueOf(fromType),pattern});
        } else if (roleId ==1) {
            return ApiClient.getStudentApi().findAssistantStudents("YOUR_APP_KEY", Myapplication.token, province, city, county, pattern, pageIndex, String.valueOf(type),String.valueOf(fromType))
                    .compose(RxSchedulers.ioToMain())
                    .compose(bindToLifecycle());
        } else {
            return ApiClient.getStudentApi().findStudents("YOUR_APP_KEY", Myapplication.token, province, city, county, pattern, pageIndex, type,String.valueOf(fromType))
                    .compose(RxSchedulers.ioToMain())
                    .compose(bindToLifecycle());
        }
    }
    @Override
    protected void initListeners() {
        // A child-view click stamps dealer type 1 or county-shareholder type 2 onto the tapped
        // Student, which changes the adapter's own item. It then launches actions with the SEARCH
        // source and the key from initViews.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Student student = (Student) adapter.getData().get(position);
                if (searchType.equals("经销商搜索")) {
                    student.setType(1);
                }else if (searchType.equals("区县股东搜索")) {
                    student.setType(2);
                }

                new StudentActionLauncher().launchActions(StudentManagerSearchActivity.this, student, "SEARCH",initViews());
            }
        });
    }

    @Override
    protected void initExtras() {
        // A row click opens the detail screen with an origin label taken from the category;
        // unmatched text falls back to 意向学员.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String from = "";
                if (searchType.equals("经销商搜索")) {
                    from = "经销商";
                }else if (searchType.equals("区县股东搜索")) {
                    from = "区县股东";
                }else if (searchType.equals("潜在用户搜索")) {
                    from = "潜在客户";
                }else if (searchType.equals("正式学员搜索")) {
                    from = "正式学员";
                }else {
                    from = "意向学员";
                }
                StudentDetailActivity.start(StudentManagerSearchActivity.this,(Student) adapter.getData().get(position), "学员管理", from);
            }
        });
    }

    /**
     * Chooses the adapter key with the same mapping as initViews, falling back to
     * INTENTIONSTUDENT.
     */
    @Override
    protected BaseQuickAdapter<Student, BaseViewHolder> createAdapter() {

        String selecetedType = "";
        if (searchType.equals("经销商搜索")) {
            selecetedType = "DEALER";
        } else if (searchType.equals("区县股东搜索")) {
            selecetedType = "COUNTYSHAREHOLDER";
        } else if (searchType.equals("潜在用户搜索")) {
            selecetedType = "POTENTIAL";
        } else if (searchType.equals("正式学员搜索")) {
            selecetedType = "OFFICALSTUDENT";
        } else {
            selecetedType = "INTENTIONSTUDENT";
        }
       return new StudentManagerAdapter(this,"SEARCH",selecetedType);
    }


    /**
     * TextUtils.isEmpty covers both null and empty, so either one shows 搜索.
     */
    @Override
    protected String setTitleText() {
        return TextUtils.isEmpty(searchType)?"搜索":searchType;
    }

    /**
     * Maps the category text to the key passed to StudentActionLauncher, using the same mapping
     * and fallback as createAdapter.
     */
    private String initViews() {

        if (searchType.equals("经销商搜索")) {
            return "DEALER";
        } else if (searchType.equals("区县股东搜索")) {
            return "COUNTYSHAREHOLDER";
        } else if (searchType.equals("潜在用户搜索")) {
            return "POTENTIAL";
        } else if (searchType.equals("正式学员搜索")) {
            return "OFFICALSTUDENT";
        } else {
            return "INTENTIONSTUDENT";
        }
    }
}
