/*
 * Groups help-center questions: BaseModel carries a list of DataBean groups, each with a
 * questionDesc text and a list of QuestionBean entries holding an int id and a title. Reading a
 * title means walking getData(), then a group's getQuestion(), then an entry, and any of these
 * lists can be null.
 */
package com.peltemex.driver.models;

import java.util.List;

/**
 * Reply of CarAPI.QUERYQUESTIONANDANSWER.
 */
public class HelpCenterQuestionListModel extends BaseModel {
    private List<HelpCenterQuestionListModel.DataBean> data;

    public List<HelpCenterQuestionListModel.DataBean> getData() {
        return data;
    }

    public void setData(List<HelpCenterQuestionListModel.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private List<QuestionBean> question;
        private String questionDesc;

        public List<QuestionBean> getQuestion() {
            return question;
        }

        public void setQuestion(List<QuestionBean> question) {
            this.question = question;
        }

        public String getQuestionDesc() {
            return questionDesc;
        }

        public void setQuestionDesc(String questionDesc) {
            this.questionDesc = questionDesc;
        }

        public static class QuestionBean {
            /**
             * Defaults to 0 when never set, so 0 cannot mark a missing entry apart from a real id
             * 0.
             */
            private int id;
            private String questionTitle;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getQuestionTitle() {
                return questionTitle;
            }

            public void setQuestionTitle(String questionTitle) {
                this.questionTitle = questionTitle;
            }
        }
    }
}
