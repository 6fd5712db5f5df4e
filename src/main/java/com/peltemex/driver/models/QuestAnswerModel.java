/*
 * Wraps one DataBean that holds a question title and its answer as two strings, with no logic
 * beyond getters and setters.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.QUERYANSWER.
 */
public class QuestAnswerModel extends BaseModel {
    /**
     * Null until setData runs, so getData can return null before the reply is filled.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String answer;
        private String questionTitle;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }
    }
}
