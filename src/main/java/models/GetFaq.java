/*
 * Gson-mapped FAQ entry that holds an id, institute id, question, answer, category and date, all
 * as strings. It adds no logic beyond getters and setters, so values keep exactly the text the
 * JSON carried.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class GetFaq {

    @SerializedName("Id")
    private String Id;
    @SerializedName("InstituteID")
    private String InstituteID;
    @SerializedName("Answer")
    private String Answer;
    @SerializedName("Category")
    private String Category;
    /**
     * Held as raw text with no date parsing or format rule; a missing key leaves null.
     */
    @SerializedName("Date")
    private String Date;
    @SerializedName("Question")
    private String Question;

    public GetFaq() {

    }

    /**
     * All six parameters are strings, so callers must keep this order; a swapped pair compiles
     * without error.
     */
    public GetFaq(String Id, String InstituteID, String Answer, String Category, String Date, String Question) {

        this.Id = Id;
        this.InstituteID = InstituteID;
        this.Answer = Answer;
        this.Category = Category;
        this.Date = Date;
        this.Question = Question;

    }


    public String getInstituteID() {
        return InstituteID;
    }

    public void setInstituteID(String instituteID) {
        InstituteID = instituteID;
    }


    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String Answer) {
        this.Answer = Answer;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String Question) {
        this.Question = Question;
    }
}
