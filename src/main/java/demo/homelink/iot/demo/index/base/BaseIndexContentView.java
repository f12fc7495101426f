/*
 * Base class for the view half of a screen. The constructor stores the presenter and context,
 * inflates the layout without a parent, and then calls the subclass initView, so subclasses can
 * look up widgets with findView there. It also gives a short toast and one reusable loading
 * dialog, created on first use and shown or dismissed on request.
 */
package demo.homelink.iot.demo.index.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.aliyun.iot.link.ui.component.LinkToast;
import com.aliyun.iot.link.ui.component.simpleLoadview.SimpleLoadingDialog;

import demo.homelink.iot.demo.index.R;

public abstract class BaseIndexContentView<T extends  BaseIndexPresenter> implements BaseIndexView {

    /**
     * 数据层接口
     */
    protected T presenter;

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * layout 布局ID
     */
    protected int layoutID;

    /**
     * 内容view
     */
    protected View contentView;

    /**
     * 加载对话框
     */
    private SimpleLoadingDialog loadingDialog;


    public BaseIndexContentView(T presenter, Context mContext, int layoutID) {

        this.presenter = presenter;
        this.mContext = mContext;
        this.layoutID = layoutID;
        this.contentView = LayoutInflater.from(mContext).inflate(layoutID, null, false);
        // initView runs inside the superclass constructor, before any subclass field initializers,
        // so a subclass field declared with an initializer would be reset after initView had
        // assigned it.
        initView();

    }


    /**
     * 初始化view
     */
    protected abstract void initView();


    @Override
    public View getContentView() {

        return contentView;
    }

    /**
     * 封装 ： view.findViewById 主要是来做转型的，泛型约束为view || view 的子类
     * @param id
     * @param <T>
     * @return
     */

    protected <T extends View> T findView(int id){
        // The cast is unchecked, and T comes from the caller's target type, so asking for the
        // wrong widget type fails with ClassCastException at the caller's assignment, not here.
        return (T) contentView.findViewById(id);
    }


    @Override
    public void showShortMessage(String toastMessage) {

        if(mContext!=null){

            LinkToast.makeText(mContext,toastMessage,Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void showLoading() {

        // A dialog that is already showing is dismissed first, so the new text replaces the old
        // one. Otherwise the dialog is created on first use, and after that the same instance is
        // reused.
        if(loadingDialog!=null&&loadingDialog.isShowing()){

            loadingDialog.dismiss();

        }else if(loadingDialog==null){

            loadingDialog =new SimpleLoadingDialog(mContext);

        }

        loadingDialog.showLoading(mContext.getString(R.string.page_index_loading_st));

    }

    @Override
    public void showLoading(String msg) {

        if(loadingDialog!=null&&loadingDialog.isShowing()){

            loadingDialog.dismiss();

        }else if(loadingDialog==null){

            loadingDialog =new SimpleLoadingDialog(mContext);

        }

        loadingDialog.showLoading(msg);

    }

    @Override
    public void dismissLoading() {

        // Does nothing when no dialog was ever created or when it is not showing.
        if(loadingDialog!=null&&loadingDialog.isShowing()){

            loadingDialog.dismiss();


        }

    }



}
