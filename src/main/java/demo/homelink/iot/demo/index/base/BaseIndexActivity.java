/*
 * Base activity that builds its screen from a content view object. onCreate asks the subclass for
 * the content view, installs that view's inflated root, and then calls initData and initView in
 * that order. Because the activity is itself a BaseIndexPresenter, a view's back request finishes
 * it.
 */
package demo.homelink.iot.demo.index.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseIndexActivity<T extends  BaseIndexContentView> extends AppCompatActivity implements BaseIndexPresenter {

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * 内容view
     */
    protected T contentView;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // mContext must be set before createContentView, because subclasses pass it to the content
        // view constructor, which inflates the layout at once.
        super.onCreate(savedInstanceState);

        //保存上下文
        mContext = this;

        //创建content view
        contentView = createContentView();

        //加载content view
        setContentView(contentView.getContentView());

        //初始化数据
        initData();

        //初始化view数据
        initView();

    }

    /**
     * 创建 content view
     * @return
     */
    protected abstract T createContentView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化控件
     */
    protected abstract void initView();


    @Override
    public void back() {
        finish();
    }
}
