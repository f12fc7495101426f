/*
 * Base fragment using the same content view pattern as the activity, built to survive view
 * recreation. The content view and its root are created once and returned every time the
 * fragment's view is created. initData runs only the first time. The context is captured in
 * onAttach for the toast helper.
 */
package demo.homelink.iot.demo.index.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.aliyun.iot.link.ui.component.LinkToast;

public abstract class BaseIndexFragment<T extends BaseIndexContentView> extends Fragment implements BaseIndexPresenter {

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * 内容view
     */
    protected T contentView;

    /**
     * 根View
     */
    protected View rootView;

    /**
     * 是否第一次加载
     */
    protected boolean isFrest =true;

    @Override
    public void onAttach(Context context) {

        mContext =context ;

        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Reusing rootView means a fragment coming back from the back stack returns the same view
        // tree, with its state, instead of inflating again.
        if(rootView==null){

            isFrest=true;

            //创建content view
            contentView = createContentView();

            rootView = contentView.getContentView();

        }

        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        // isFrest is set true only when the root is created, so initData runs once per content
        // view and not on every onViewCreated.
        if(isFrest){

            isFrest =false;

            //初始化数据
            initData();

        }

    }

    /**
     * 创建 content view
     *
     * @return
     */
    protected abstract T createContentView();

    /**
     * 初始化数据
     */
    protected abstract void initData();


    @Override
    public void back() {

    }

    /**
     * 弹出toast
     *
     * @param message
     */
    public void showShortToast(String message) {
        // mContext stays null until onAttach, so a toast requested before attachment is dropped.
        if(mContext!=null){

            LinkToast.makeText(mContext,message,Toast.LENGTH_SHORT).show();


        }

    }

}
