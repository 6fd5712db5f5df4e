/*
 * Shows a help-center screen that fetches grouped common questions once in onCreate and lists each
 * group as an expandable card. The network callback hands a non-empty group list to
 * QuestionListAdapter. Each card previews the first two question titles; tapping the card header
 * swaps those previews for a nested ExpandRecyclerViewAdapter that lists every question in the
 * group. Tapping a preview row or a nested row starts CustomerServiceCenterQuestionAnswerActivity
 * with that question's id under the extra key "id". Both adapters inflate rows through the
 * activity's shared layoutInflater, and onDestroy cancels any request still pending under the tag
 * nnid.
 */
package com.peltemex.driver.leftmenu.customerservicecenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.recyclerview.FullyLinearLayoutManager;
import com.peltemex.driver.models.HelpCenterQuestionListModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class CustomerServiceCenterCommonProblemsActivity extends BaseFragmentActivity {
    private RecyclerView questionListRecyclerView;
    /**
     * Created in initView and used by both inner adapters' onCreateViewHolder, so neither adapter
     * can inflate a row until initView has run.
     */
    private LayoutInflater layoutInflater;
    /**
     * Holds the last non-empty group list from the server; it stays null when the response is
     * empty or the request fails.
     */
    private List<HelpCenterQuestionListModel.DataBean> dataBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problems);

        initData();
        initView();
    }

    private void initView() {
        layoutInflater = LayoutInflater.from(this);
        questionListRecyclerView = findViewById(R.id.question_list_recycler_view);
        questionListRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    public void initData() {
        // Posts with no parameters and tags the request with nnid so that onDestroy can cancel it.
        NetUtils.getInstance().post(CarAPI.QUERYQUESTIONANDANSWER, null, nnid, new CommonCallback<HelpCenterQuestionListModel>(true
                , this) {
            @Override
            public void onSuccess(HelpCenterQuestionListModel result) {
                // A null result, missing data or an empty list sets no adapter and shows no
                // message, so the list stays blank; only onError shows a toast.
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    dataBeen = result.getData();
                    questionListRecyclerView.setAdapter(new QuestionListAdapter(dataBeen));
                    // Nested scrolling is turned off so this list does not scroll on its own;
                    // onBindViewHolder does the same for every card's nested list.
                    questionListRecyclerView.setNestedScrollingEnabled(false);
                }

            }

            @Override
            public void onError(int code, Exception e, String errorMsg) {
                // Shows the error text as a toast and leaves the list as it was.
                ToastUtil.showShort(errorMsg);
            }
        });
    }


    /**
     * Adapter for the outer list, with one card per question group, so getItemCount equals the
     * number of groups.
     */
    private class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.ViewHolder> {
        private List<HelpCenterQuestionListModel.DataBean> list;

        public QuestionListAdapter(List<HelpCenterQuestionListModel.DataBean> list) {
            this.list = list;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            //item默认展示
            ImageView downArrow;
            TextView questionType;//例：我的保证金问题
            TextView firstQuestion;//项目详细描述例如：如何自动认证，车辆认证
            TextView secondQuestion;//项目详细描述例如：如何自动认证，车辆认证

            /**
             * Header area of the card; a tap on it toggles between the two-row preview and the
             * full nested list.
             */
            LinearLayout layout;
            RecyclerView expandRecyclerView;
            /**
             * view1 and view2 are hidden and shown together with the preview rows whenever the
             * card toggles.
             */
            View view1;
            View view2;

            public ViewHolder(View itemView) {
                super(itemView);
                this.expandRecyclerView = itemView.findViewById(R.id.expand_question_recycler_view);
                this.layout = itemView.findViewById(R.id.question_item_ll);
                this.downArrow = itemView.findViewById(R.id.question_item_down_arrow);
                this.questionType = itemView.findViewById(R.id.question_item_main_title);
                this.firstQuestion = itemView.findViewById(R.id.question_item_main_qest1);
                this.secondQuestion = itemView.findViewById(R.id.question_item_main_qest2);
                this.view1 = itemView.findViewById(R.id.view1);
                this.view2 = itemView.findViewById(R.id.view2);
            }
        }

        @Override
        public QuestionListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(layoutInflater.inflate(R.layout.service_center_question_item, parent, false));
        }


        @Override
        public void onBindViewHolder(QuestionListAdapter.ViewHolder holder, int position) {
            HelpCenterQuestionListModel.DataBean dataBean = list.get(position);
            // A null group or a group with no questions is not bound: it gets no title, no nested
            // list and no click handlers.
            if (dataBean != null && dataBean.getQuestion() != null && dataBean.getQuestion().size() > 0) {
                // Each bind gives the nested list a new layout manager and a new adapter built
                // from this group's questions.
                holder.expandRecyclerView.setLayoutManager(new FullyLinearLayoutManager(CustomerServiceCenterCommonProblemsActivity.this));
                holder.expandRecyclerView.setAdapter(new ExpandRecyclerViewAdapter(dataBean.getQuestion()));
                holder.expandRecyclerView.setNestedScrollingEnabled(false);
                holder.questionType.setText(dataBean.getQuestionDesc());
                // With exactly one question, only the first preview row gets a title.
                // secondQuestion keeps its layout text.
                if (dataBean.getQuestion().size() == 1) {
                    holder.firstQuestion.setText(dataBean.getQuestion().get(0).getQuestionTitle());
                } else if (dataBean.getQuestion().size() > 1) {
                    holder.firstQuestion.setText(dataBean.getQuestion().get(0).getQuestionTitle());
                    holder.secondQuestion.setText(dataBean.getQuestion().get(1).getQuestionTitle());
                }
                if (dataBean.getQuestion().size() >= 1) {
                    // Opens the answer screen for the group's first question. The answer screen
                    // reads the "id" extra with getIntExtra, so the id is found only when it was
                    // stored as an int.
                    holder.firstQuestion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CustomerServiceCenterCommonProblemsActivity.this, CustomerServiceCenterQuestionAnswerActivity.class);
                            intent.putExtra("id", dataBean.getQuestion().get(0).getId());
                            startActivity(intent);
                        }
                    });
                    holder.secondQuestion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // the second row only has a question when there are at least two
                            if (dataBean.getQuestion().size() > 1) {
                                Intent intent = new Intent(CustomerServiceCenterCommonProblemsActivity.this, CustomerServiceCenterQuestionAnswerActivity.class);
                                intent.putExtra("id", dataBean.getQuestion().get(1).getId());
                                startActivity(intent);
                            }
                        }
                    });
                }


                // The toggle is keyed on the nested list's visibility. If the list is GONE, the
                // card expands: the list is shown, both preview rows and dividers are hidden, and
                // the arrow switches to the up icon. Otherwise all of this is reversed. For
                // example, a group of 3 questions shows titles 1 and 2 when collapsed and lists
                // all 3 when expanded.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.expandRecyclerView.getVisibility() == View.GONE) {
                            holder.expandRecyclerView.setVisibility(View.VISIBLE);
                            holder.firstQuestion.setVisibility(View.GONE);
                            holder.secondQuestion.setVisibility(View.GONE);
                            holder.view1.setVisibility(View.GONE);
                            holder.view2.setVisibility(View.GONE);
                            holder.downArrow.setImageResource(R.drawable.icon_customer_center_up);
                        } else {
                            holder.expandRecyclerView.setVisibility(View.GONE);
                            holder.firstQuestion.setVisibility(View.VISIBLE);
                            holder.secondQuestion.setVisibility(View.VISIBLE);
                            holder.view1.setVisibility(View.VISIBLE);
                            holder.view2.setVisibility(View.VISIBLE);
                            holder.downArrow.setImageResource(R.drawable.icon_customer_center_down_arrow);
                        }
                    }
                });
            }


        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Adapter for a card's nested list, with one row per question in the group; each row opens
     * that question's answer.
     */
    private class ExpandRecyclerViewAdapter extends RecyclerView.Adapter<ExpandRecyclerViewAdapter.ViewHolder> {
        private List<HelpCenterQuestionListModel.DataBean.QuestionBean> list;

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            LinearLayout ll;


            public ViewHolder(View itemView) {
                super(itemView);
                this.title = itemView.findViewById(R.id.expand_list_item_text);
                this.ll = itemView.findViewById(R.id.ll);
            }
        }

        public ExpandRecyclerViewAdapter(List<HelpCenterQuestionListModel.DataBean.QuestionBean> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(layoutInflater.inflate(R.layout.service_center_question_expand_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final HelpCenterQuestionListModel.DataBean.QuestionBean questionBeen = list.get(position);
            // A row whose question is null or whose title is empty gets neither text nor a click
            // listener, so tapping it does nothing.
            if (questionBeen != null && !TextUtils.isEmpty(questionBeen.getQuestionTitle())) {
                holder.title.setText(questionBeen.getQuestionTitle());
                holder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CustomerServiceCenterCommonProblemsActivity.this, CustomerServiceCenterQuestionAnswerActivity.class);
                        // Passes this question's id under the same "id" key that the preview rows
                        // use.
                        intent.putExtra("id", questionBeen.getId());
                        startActivity(intent);
                    }
                });
            }


        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
