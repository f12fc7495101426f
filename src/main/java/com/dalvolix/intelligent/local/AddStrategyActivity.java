/*
 * Lets the user build a new local-network strategy, or edit one passed in the intent, as a list of
 * trigger conditions, a list of actions and a rule for combining the conditions. Conditions and
 * actions come back from child screens through onActivityResult and are appended to mStrategy,
 * whose lists back the two ListViews. On confirm, a name dialog collects the name, getConExp turns
 * the conditions and satisfyConditionType into a script string, an id is chosen, and the strategy
 * is sent to the gateway through Messenger, keyed by the gateway's ZigBee MAC. Gateway replies
 * arrive as EventMessage events, which are handled only between onStart and onStop.
 */
package com.dalvolix.intelligent.local;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.adapter.ActionAdapter;
import com.dalvolix.intelligent.local.adapter.ConditionAdapter;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.GatewayListModel;
import com.dalvolix.intelligent.local.model.Strategy;
import com.dalvolix.intelligent.local.model.StrategyAction;
import com.dalvolix.intelligent.local.model.StrategyCondition;
import com.dalvolix.intelligent.utils.DateUtils;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.StrategyNameDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:局域网-添加或编辑策略
 */

public class AddStrategyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the label of the current combine rule; setChecked makes it visible and sets its text.
     */
    private TextView tv_show_conditions;//全部满足  任意满足 自定义
    private Gateway gateway;
    private RelativeLayout rl_select_condition;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the returned results apart
     * by these values.
     */
    public static final int ADD_TIMING_REQUEST = 0X41;
    public static final int ADD_CONDITION_RESULT = 0X42;//添加条件请求标识
    public static final int ADD_ACTION_RESULT = 0X43;//添加动作请求标识
    public final static int SELECT_CONDITION_RESULT = 0x44;//这是底部选择条件返回的标识
    private ListView lv_conditions;
    private ListView lv_action;
    private Dialog bottomDialog;
    /**
     * Values of satisfyConditionType; getParams turns ALL into "and " and ANY into "or " between
     * conditions.
     */
    private final int SATISFY_ALL = 0;//满足所有策略
    private final int SATISFY_ANY = 1;//满足任一策略
    private final int SATISFY_CUSTOM = 2;//自定义满足策略
    private int satisfyConditionType = SATISFY_ALL;
    private View view_line;
    /**
     * Message type matched in onEventMainThread against EventMessage.getMessageType, alongside
     * EDIT_SUCCESS and EDIT_FAIL.
     */
    public static final int CREATE_STRATEGY = 0x0B;
    /**
     * Set once in init: true only when the intent carried a strategy.
     */
    private boolean isModifyStrategy;//判断 当前页面是编辑还是创建
    private ConditionAdapter mConditionAdapter = null;
    private ActionAdapter actionAdapter = null;
    /**
     * Strategy being built or edited; never null after init, which creates an empty one in create
     * mode.
     */
    private Strategy mStrategy = null;
    public final static int EDIT_SUCCESS = 0x45;//修改或者创建成功
    public final static int EDIT_FAIL = 0x46;//修改或者创建失败
    /**
     * In edit mode, holds the strategy's name as it was before the name dialog opened; it is
     * passed to CommandProducer.createStrategy together with the new data.
     */
    public String oldSNames = "";

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means gateway replies are only handled
        // while the screen is visible.
        Messenger.register(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    /**
     * Delivered on the main thread, so the toasts and finish calls below can touch the UI
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage mEventMessage) {
        if (mEventMessage == null)
            return;
        // Events are shared across screens; only those whose event type is this class's name are
        // handled here.
        if (mEventMessage.getEventType().equals(AddStrategyActivity.class.getName())) {
            switch (mEventMessage.getMessageType()) {
                case CREATE_STRATEGY://服务器创建策略给的返回值
                    ToastUtil.showShortMessage(mContext,"创建策略成功");
                    // On a creation reply the screen closes without waiting for anything else.
                    finish();
                    break;
                case EDIT_SUCCESS:
                    if (isModifyStrategy)
                        ToastUtil.showShortMessage(mContext, "策略修改成功");
                    else
                        ToastUtil.showShortMessage(mContext, "策略创建成功");
                    AddStrategyActivity.this.finish();
                    break;
                case EDIT_FAIL:
                    if (isModifyStrategy)
                        ToastUtil.showShortMessage(mContext, "策略修改失败,请检查网络");
                    else
                        ToastUtil.showShortMessage(mContext, "策略创建失败,请检查网络");
                    // On failure the screen stays open, so the user can try again.
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_add_strategy_local);
        init();
    }

    /**
     * 初始化控件
     */
    private void init() {
        // Both extras are optional; a missing "strategy" extra means create mode.
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        mStrategy = (Strategy) getIntent().getSerializableExtra("strategy");

        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_show_conditions = (TextView) findViewById(R.id.tv_show_conditions);//全部满足  任意满足 自定义
        rl_select_condition = (RelativeLayout) findViewById(R.id.rl_select_condition);
        findViewById(R.id.rl_add_action).setOnClickListener(this);
        findViewById(R.id.rl_timer).setOnClickListener(this);
        findViewById(R.id.rl_trigger_device).setOnClickListener(this);
        lv_conditions = (ListView) findViewById(R.id.lv_conditions);
        lv_action = (ListView) findViewById(R.id.lv_action);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        view_line = findViewById(R.id.view_line);
        rl_select_condition.setOnClickListener(this);

        //如果传递过来的策略不为空，那么是编辑模式,否则是创建策略
        if (mStrategy == null) {
            isModifyStrategy = false;
            mStrategy = new Strategy();
        } else {
            isModifyStrategy = true;
            String conditionsExpression = mStrategy.getConditionsExpression();
            // The combine rule is recovered from the stored expression by substring search: "(a1
            // == 1) and (a3 == a4)" gives ALL, an expression with only "or" gives ANY, one with
            // both gives CUSTOM, and one with neither, such as a single condition, defaults to
            // ALL.
            if (conditionsExpression.contains("and") && !conditionsExpression.contains("or")) {
                setChecked(SATISFY_ALL);
            } else if (!conditionsExpression.contains("and") && conditionsExpression.contains("or")) {
                setChecked(SATISFY_ANY);
            } else if (conditionsExpression.contains("and") && conditionsExpression.contains("or")) {
                setChecked(SATISFY_CUSTOM);
            } else {
                setChecked(SATISFY_ALL);
            }
        }

        // Adapters are built after mStrategy exists, so both modes show the strategy's current
        // conditions and actions.
        mConditionAdapter = new ConditionAdapter(mStrategy.getConditions(), mContext);
        lv_conditions.setAdapter(mConditionAdapter);

        actionAdapter = new ActionAdapter(mContext, mStrategy.getActions());
        lv_action.setAdapter(actionAdapter);

        // Tapping a row removes it through the adapter; there is no confirmation step.
        lv_conditions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mConditionAdapter.removeItem(position);
            }
        });
        lv_action.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actionAdapter.removeItem(position);
            }
        });
    }


    /**
     * Describe: 当没有触发条件单击选择满足条件调用
     */
    private void setChecked(int type) {
        // Any type other than ANY or CUSTOM, including -1 from onActivityResult, is treated as
        // ALL.
        tv_show_conditions.setVisibility(View.VISIBLE);
        if (type == SATISFY_ANY) {
            satisfyConditionType = SATISFY_ANY;
            tv_show_conditions.setText(R.string.str_any_condition);
        } else if (type == SATISFY_CUSTOM) {
            satisfyConditionType = SATISFY_CUSTOM;
            tv_show_conditions.setText(R.string.str_custom);
        } else {
            satisfyConditionType = SATISFY_ALL;
            tv_show_conditions.setText(R.string.str_all);
        }
    }

    /**
     * Describe: 获取策略条件表达式
     */
    private String getConExp() {
        // Example with ALL, a timer condition then a device condition: "function main(a1,a2,a3,a4)
        // if ((a1 == 1) and (a3 == a4) ) then return true else return false end end".
        StringBuilder function = new StringBuilder();
        function.append("function main(");
        // The "if (" opened here is closed by the text getParams appends.
        function.append(createParams(mStrategy.getConditions().size()) + ") if (");
        function.append(getParams(mStrategy.getConditions().size()));
        Log.i("TAG", "function:" + function.toString());
        return function.toString();
    }

    /**
     * Describe: 《getConExp》调
     *
     * @param size Describe: 获取策略条件表达式方法参数
     */
    private String createParams(int size) {
        // Each condition takes two parameters, so size 2 gives "a1,a2,a3,a4"; the trailing comma
        // is dropped by the substring. This is reached only after the confirm handler has checked
        // that at least one condition exists.
        StringBuilder functionParams = new StringBuilder();
        if (size != 0) {
            if (size >= 1) {
                for (int i = 1; i <= size * 2; i++) {
                    functionParams.append("a" + i);
                    functionParams.append(",");
                }
            }
        }
        return functionParams.substring(0, functionParams.length() - 1);
    }

    /**
     * Describe: 《getConExp》调
     *
     * @param size Describe: 获取策略条件表达式条件
     */
    private String getParams(int size) {
        StringBuilder condition = new StringBuilder();
        if (size != 0) {
            if (size >= 1) {
                // Condition i uses parameters a(2i-1) and a(2i); with several conditions each test
                // opens its own parenthesis, which the ") " below closes.
                for (int i = 1; i <= size; i++) {
                    String operators = "";
                    Strategy.OperatorType op = mStrategy.getConditions().get(i - 1).getOperatorType();
                    String opValue = op != null ? op.getValue() : "equal";
                    // A timer condition only tests its first parameter against 1; for example, as
                    // the second condition it gives "(a3 == 1".
                    if (mStrategy.getConditions().get(i - 1).getCondType() == Strategy.ConditionType.TIMER) {
                        if (size > 1) {
                            condition.append("(a" + (i * 2 - 1) + " == 1");
                        } else {
                            condition.append("a" + (i * 2 - 1) + " == 1");
                        }
                    } else {
                        if ("less".equals(opValue)) {
                            if (size > 1) {
                                condition.append("(a" + (2 * i - 1) + " < a" + 2 * i);
                            } else {
                                condition.append("a" + (2 * i - 1) + " < a" + 2 * i);
                            }
                        } else if ("equal".equals(opValue)) {
                            // For example "(a3 == a4".
                            if (size > 1) {
                                condition.append("(a" + (2 * i - 1) + " == a" + 2 * i);
                            } else {
                                condition.append("a" + (2 * i - 1) + " == a" + 2 * i);
                            }
                        } else if ("great".equals(opValue)) {
                            if (size > 1) {
                                condition.append("(a" + (i * 2 - 1) + " > a" + 2 * i);
                            } else {
                                condition.append("a" + (i * 2 - 1) + " > a" + 2 * i);
                            }
                        } else if ("change".equals(opValue)) {
                            //TODO 变化的暂时不完善。暂留着
                        }
                    }
                    // With one condition this closes the "if (" opened in getConExp, giving "if
                    // (a1 == 1) ".
                    condition.append(") ");

                    switch (satisfyConditionType) {
                        case SATISFY_ALL:
                            operators = "and ";
                            break;
                        case SATISFY_ANY:
                            operators = "or ";
                            break;
                    }

                    // The operator goes only between conditions, never after the last one.
                    if (i < size)
                        condition.append(operators);

                }

                // With several conditions the extra ")" closes the "if (" from getConExp, because
                // each test already closed its own group.
                if (size > 1) {
                    condition.append(") then return true else return false end end");
                } else {
                    condition.append(" then return true else return false end end");
                }
            }
        }
        return condition.toString();
    }

    /**
     * Describe:判断ID是否唯一
     */
    public static boolean containsValue(int[] arr, int targetValue) {
        // Linear search over the whole array; returns true as soon as targetValue is found.
        for (int s : arr) {
            if (s == targetValue)
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_select_condition:
                // A fresh bottom dialog is built on every tap; its buttons set the combine rule
                // through setChecked and then close it.
                bottomDialog = new Dialog(this, R.style.BottomDialog);
                View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_content_normal_local, null);
                //全部
                contentView.findViewById(R.id.tv_all_conditions).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setChecked(SATISFY_ALL);
                        bottomDialog.dismiss();
                    }
                });
                //任意
                contentView.findViewById(R.id.tv_any_conditions).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setChecked(SATISFY_ANY);
                        bottomDialog.dismiss();
                    }
                });
                //空白
                contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomDialog.dismiss();
                    }
                });
                //自定义
                contentView.findViewById(R.id.tv_custom).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomDialog.dismiss();
                    }
                });

                bottomDialog.setContentView(contentView);
                // The layout params exist only after setContentView; widening them to the screen
                // width makes the sheet span the display.
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                contentView.setLayoutParams(layoutParams);
                bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
                bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                bottomDialog.show();
                break;
            case R.id.rl_add_action://添加动作
                // The same device picker serves both actions and trigger devices; the "type" extra
                // and the request code tell the two apart.
                Intent intentAction = new Intent(mContext, AbsDeviceActivity.class);
                intentAction.putExtra("gateway", gateway);
                intentAction.putExtra("type", "action");
                startActivityForResult(intentAction, ADD_ACTION_RESULT);
                break;
            case R.id.rl_timer://添加闹钟
                Intent addTimingIntent = new Intent(mContext, AddTimerActivity.class);
                addTimingIntent.putExtra("gateway", gateway);
                startActivityForResult(addTimingIntent, ADD_TIMING_REQUEST);
                break;
            case R.id.rl_trigger_device://触发设备
                Intent intent = new Intent(mContext, AbsDeviceActivity.class);
                intent.putExtra("gateway", gateway);
                intent.putExtra("type", "condition");
                startActivityForResult(intent, ADD_CONDITION_RESULT);
                break;
            case R.id.tv_sure://确定按钮
                // These checks keep getConExp from running with no conditions and make sure the
                // strategy has something to do.
                if (mStrategy.getConditions().size() == 0) {
                    ToastUtil.showShortMessage(mContext, "至少设置一个触发条件");
                    return;
                }
                if (mStrategy.getActions().size() == 0) {
                    ToastUtil.showShortMessage(mContext, "至少需要设置一个触发动作");
                    return;
                }

                //输入策略的名称
                final StrategyNameDialog strategyNameDialog = new StrategyNameDialog(mContext);

                //取消策略
                strategyNameDialog.setCancleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        strategyNameDialog.dismiss();
                    }
                });

                //如果是修改策略
                if (isModifyStrategy) {
                    // Captured before the user edits the name in the dialog, so it still holds the
                    // previous name.
                    oldSNames = mStrategy.getName();
                    strategyNameDialog.setEditorText(mStrategy.getName());
                }

                //是的，确定创建策略
                strategyNameDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String strategyName = strategyNameDialog.getText();
                        // An empty name leaves the dialog open and does nothing.
                        if (TextUtils.isEmpty(strategyName)) {
                            return;
                        }

                        if (mStrategy.getConditions().size() == 0 || mStrategy.getActions().size() == 0) {
                            ToastUtil.showShortMessage(mContext, R.string.srt_please_select_condition_and_target);
                            return;
                        }

                        // Built from the current conditions and satisfyConditionType before the
                        // other fields are set.
                        String conExp = getConExp();

                        mStrategy.setName(strategyName);
                        mStrategy.setCreateTime(DateUtils.getCreateTime(System.currentTimeMillis()));
                        mStrategy.setConditionsExpression(conExp);

                        try {
                            int strategyId;
                            //策略ID 范围 0-254之间 ，需要从随机数中取出一个唯一ID
                            if (isModifyStrategy) {//如果是编辑策略以前的
                                // Editing keeps the existing id, so the gateway updates the same
                                // strategy.
                                strategyId = mStrategy.getId();
                            } else {
                                Random random = new Random();
                                // nextInt(255) gives 0 to 254; the ids of the gateway's existing
                                // strategies are copied into strategyIds, and a new number is
                                // drawn until containsValue finds no match.
                                int id = random.nextInt(255);
                                int[] strategyIds = new int[1024];
                                Arrays.fill(strategyIds, -1);
                                List<Strategy> strategies = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getStrategyList();
                                int index = 0;
                                for (int i = 0; i < strategies.size(); i++) {
                                    Strategy strategy = strategies.get(i);
                                    strategyIds[index++] = strategy.getId();
                                }
                                while (containsValue(strategyIds, id)) {
                                    id = random.nextInt(255);
                                }
                                strategyId = id;
                            }
                            // Sent to the gateway identified by its ZigBee MAC; the outcome
                            // arrives later as an EventMessage handled in onEventMainThread.
                            // A new rule goes with the id chosen above; an edited one is found by its old name.
                            mStrategy.setId(strategyId);
                            Messenger.sendRemoteMessage(CommandProducer.createStrategy(mStrategy, !isModifyStrategy, strategyId, oldSNames), gateway.getZigbeeMac());
                            strategyNameDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isModifyStrategy) {
                                mStrategy.setName(oldSNames);
                                ToastUtil.showShortMessage(mContext, "策略修改失败,请检查网络");
                            } else {
                                ToastUtil.showShortMessage(mContext, "策略创建失败,请检查网络");
                            }
                        }
                    }
                });
                //显示策略
                strategyNameDialog.show();
                break;
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled child screen changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (ADD_CONDITION_RESULT == requestCode) {//处理成功之后设置条件
            StrategyCondition condition = (StrategyCondition) data.getSerializableExtra("data");
            // New conditions are appended to mStrategy, and then the adapter is told to redraw the
            // list.
            mStrategy.addCondition(condition);
            if (condition != null)
                condition.toString();
            mConditionAdapter.notifyDataSetChanged();
        } else if (ADD_ACTION_RESULT == requestCode) {//处理成功之后设置动作
            StrategyAction action = (StrategyAction) data.getSerializableExtra("data");
            if (action != null)
                action.toString();
            mStrategy.addAction(action);
            actionAdapter.notifyDataSetChanged();
        } else if (ADD_TIMING_REQUEST == requestCode) {
            // Timer results are stored as conditions, which is why getParams checks each
            // condition's type for TIMER.
            StrategyCondition actCond = (StrategyCondition) data.getSerializableExtra("data");
            actCond.getActTime();
            mStrategy.addCondition(actCond);
            mConditionAdapter.notifyDataSetChanged();
        } else if (SELECT_CONDITION_RESULT == requestCode) {
            // The child screen returns the chosen combine rule as an int; a missing extra gives
            // -1, which is shown as ALL.
            setChecked(data.getIntExtra("type", -1));
        }
    }
}
