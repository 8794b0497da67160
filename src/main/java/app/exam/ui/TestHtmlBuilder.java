/*
 * Turns a test's JSON (question text, choices, answer key and marks) into complete HTML strings
 * for a WebView, in four forms: a blank test to solve, a read-only result with chart, a saved test
 * with earlier answers restored, and a validation view that checks one question at a time. Every
 * builder numbers questions the same way, counting only entries whose questiontype is not "P", so
 * the numbers match across pages. buildResultPage, buildSavedTestPage and buildValidationPage also
 * read the saved answer state from SharedPreferences under KConstants.CURRENT_TEST_NAME.
 * buildTestPage, buildSavedTestPage and buildValidationPage replace shared static maps in
 * KConstants (the answer key, the marks, or both), keyed by those question numbers. Inline values
 * are escaped through jsNumber, jsStringAttr and TextUtils.htmlEncode, while question, choice and
 * solution text goes into the page unescaped as markup.
 */
package app.exam.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.KConstants;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.html.util.HtmlUtils;

/**
 * Builds the WebView HTML pages for the solving-test, result (with chart),
 * saved-test and validation screens.
 */
public class TestHtmlBuilder {

    /**
     * Builds a fresh test page from the JSON in data and refills KConstants.currenTestAnswers and
     * KConstants.currentTestMarks for this test. Both maps use the visible question number as a
     * string key, so a test with items P, Q, Q yields keys "1" and "2". On a JSONException it
     * prints the message and returns whatever HTML was built up to that point.
     */
    public static String buildTestPage(String data) {
        StringBuilder testBuilder = new StringBuilder();
        // Fresh objects replace both shared maps, so keys from an earlier test are gone before
        // this test's questions are added. After a full run each map holds one entry per
        // non-paragraph question in data.
        KConstants.currenTestAnswers=new JSONObject();
        KConstants.currentTestMarks=new JSONObject();
        // counter goes up only for non-paragraph items. It supplies the visible "Question-N"
        // label, the input group name, the qno attribute and the key in both shared maps, so all
        // four must stay in step.
        int counter = 0;
        testBuilder.append("<html>");
        testBuilder.append("<head><title>" + "testprep" + "</title>");
        // Same meta tags and CSS custom-property block as the other builders; global.css and
        // math.css come next and can use these variables.
        HtmlUtils.appendAll(testBuilder,
            "<meta charset='utf-8'>",
            "<meta http-equiv='X-UA-Compatible' content='IE=edge,chrome=1'>",
            "<meta name='viewport' content='width=device-width,minimum-scale=1,maximum-scale=1'>",
            "<style>:root{\n    --primary-color: #246aa0;\n    --primary-border-color:#ccc;\n    --primary-dark-color:#1f5c8b;\n    --head-bg-color:#e9f0f5;\n    --head-bg-result-color:#c9e7ce;\n    --danger-color:#dc3545;\n    --light-color:#FFFFFF;\n    --dark-color:#333;\n    --success-color:green;\n    --radio-active-border:#a05a24;\n    --answered-bg-color:#f6fbf6;\n}</style>");
        testBuilder.append("<link rel='stylesheet' href='global.css'>");
        testBuilder.append("<link rel='stylesheet' href='math.css'>");
        try {
            JSONObject mainObject = new JSONObject(data);
            // totalquestions is read as a string. It reaches the page twice, HTML-encoded in the
            // header and wrapped by jsNumber in the script. Nothing here compares it with the
            // length of the questions array.
            String count=mainObject.getString("totalquestions");
            String questionStyles = "";
            // questionImages is a comma-separated list of stylesheet paths, one link tag per item.
            // "a.css,b.css" gives two links. Each path is HTML-encoded, so a quote in a path
            // cannot close the href attribute. String.split drops trailing empty items, but an
            // empty item in the middle still produces a link.
            if (mainObject.has("questionImages")) {
                String[] styleSheets = mainObject.getString("questionImages").split(",");
                for (int k = 0; k < styleSheets.length; k++) {
                    questionStyles = questionStyles + "<link rel='stylesheet' href='" + TextUtils.htmlEncode(styleSheets[k]) + "'>";
                }
            }
            testBuilder.append(questionStyles);
            // Globals set before the page scripts load at the end of the body. On this page
            // checkedRadios starts empty, with timer "0:0:0" and empty toreview, radios and
            // validate maps. The saved and validation builders seed it from stored state instead.
            // sizeofarr holds Number("N"), so a non-numeric count becomes NaN rather than script
            // text.
            testBuilder.append("<script>\nvar totalSeconds = 0;function glocation(){\n}\n" +
                "var checkedRadios={\"timer\":\"0:0:0\",\"totalSeconds\":0,\"toreview\":{}, \"radios\":{}, \"validate\":{} };\n" +
                "var myAppName = 'myfakeapp';\n" +
                "var sizeofarr="+jsNumber(count)+";\n" +
                "</script>");
            testBuilder.append("</head><body>");

            // The three header links call showAllQues, showAllUnAns and showToReview. The score
            // span starts at "Answered 0 of N" because nothing has been answered yet on a new
            // test.
            testBuilder.append("<header class='header' id='header' role='banner' >\n        <div class='hactions'>            \n                <a href='#' class='hact active' onclick='showAllQues(this)'><b>Questions</b></a>\n                <a href='#' class='hact' onclick='showAllUnAns(this)'><b>Unanswered</b></a>\n                <a href='#' class='hact' onclick='showToReview(this)'><b>To Review</b></a>\n        </div>\n        <div class='legends'>\n            <span id='score'>Answered 0 of "
                + TextUtils.htmlEncode(count)
                + "</span>\n            <span>Time <span id='timer'>0:00</span></span>\n        </div>\n<span class='currentqno' id='currentqno'></span>    </header>");
           
            // One Submit button at the top of the list, and another after the list closes; both
            // call submitScore().
            testBuilder.append("<div id='mainDiv' class='mainDiv'>" +
                "<div class='submitdiv'><input type='button' value='Submit'class='submit' onclick='submitScore()'/></div>" +
                "<div class='listview'>");
            // Any question missing question, questionid, questionseq, questiontype or answers
            // makes getString or getJSONArray throw, which ends the loop. The catch below then
            // returns the partial page.
            JSONArray Jarray = mainObject.getJSONArray("questions");
            
            for (int i = 0; i < Jarray.length(); i++) {
                JSONObject Jasonobject = Jarray.getJSONObject(i);
              
                String question = Jasonobject.getString("question");
                // quizid feeds only the bug-report icon's onclick. For questionid "12" and
                // questionseq "3" it is "12~3".
                String quizid=questionKey(Jasonobject.getString("questionid"), Jasonobject.getString("questionseq"));
                
                // Marks default to +1 and -0 when the question has none. When KConstants.realscore
                // is false, KConstants.positive and KConstants.negative replace the per-question
                // values. They are printed as doubles, so quesmarks 4 shows "+4.0" and a missing
                // negative shows "-0.0".
                double pmarks=Jasonobject.has("quesmarks")?Jasonobject.getDouble("quesmarks"):1;
                double nmarks=Jasonobject.has("quesnegmarks")?Jasonobject.getDouble("quesnegmarks"):0;
                if(!KConstants.realscore){
                    pmarks=KConstants.positive;
                    nmarks=KConstants.negative;
                }
                // A fresh obje and marksobj are made for every item, but only non-paragraph items
                // fill them and store them in the shared maps.
                JSONObject obje = new JSONObject();
                JSONObject marksobj = new JSONObject();
             
                // A "P" item is a passage with no answers: the else branch prints it with no
                // number. Any other type is numbered and gets a full question block.
                if(!Jasonobject.getString("questiontype").equals("P")) {
                    counter++;
                obje.put("answertype",Jasonobject.getString("answertype"));
                // The answer key entry holds the raw correct string, for example "0,2" for a
                // checkbox question. When correct is missing, an empty String[] is stored instead.
                // answertype is kept alongside so the value can be read per type.
                obje.put("answer",(Jasonobject.has("correct") ? Jasonobject.getString("correct") : new String[]{}));
                KConstants.currenTestAnswers.put(String.valueOf(counter),obje);
                // Marks are stored as the double's string form, so 4 becomes "4.0" and a default
                // negative becomes "0.0".
                marksobj.put("p",String.valueOf(pmarks));
                marksobj.put("n",String.valueOf(nmarks));
                KConstants.currentTestMarks.put(String.valueOf(counter),marksobj);
                   
                // Each question block starts with class nanswered. The question text is inserted
                // as raw markup. The review checkbox is named "r"+counter, the same "rN" form the
                // other builders look up in the saved toreview map.
                testBuilder.append("<div class='question nanswered' qno='" + counter + "'><!--Question Start-->"
                    + "<div class='questiontext'><div class='qno qmarks'><span>Question-" + counter + ": </span><span class='marks'>Marks: <span class='pmarks'>+" + pmarks + " </span>, "
                            + "<span class='nmarks'> -" + nmarks + "</span><img src='icons8-bug-48.png' height='25' style='float:right' onclick='reportbugHere("+jsStringAttr(quizid)+")' style='margin-left:5px;margin-right:5px;'></span></div>"
                    + question
                    + "<div class='review'><label><input type='checkbox'  name='r" + counter + "' onchange='onReviewChecked(this)'/>Mark for review later</label></div></div>"
                        + "<div class='answerchoices nanswered'><!--answer choices Start-->"
                        );
                // Choices are drawn only when answers has more than one entry. With zero or one
                // entry, only a TX question gets an input (a text box); R, C and TR questions get
                // none.
                JSONArray Jarrays = Jasonobject.getJSONArray("answers");
                    
                    if (Jarrays.length() > 1) {
                        for (int j = 0; j < Jarrays.length(); j++) {
                            JSONObject anss = Jarrays.getJSONObject(j);
                            if (Jasonobject.getString("answertype").equals("R")) {
                                // Radio values are choice indexes as strings ("0", "1", and so
                                // on), and every radio shares the name counter. That
                                // one-per-question grouping and the index values are what the
                                // result builder compares with the stored selection.
                                testBuilder.append("<label><div class='anslabel'><div class='radiost'><input type='radio' name='"+counter+"' value='" + j + "' onchange='onCheckChecked(this)'></div><div>" + anss.getString("text") + "</div></div></label>");
                            } else if (Jasonobject.getString("answertype").equals("C")) {
                                // Checkboxes share the same name but allow several picks. The
                                // result builder compares the stored comma-joined indexes, such as
                                // "0,2", with the correct string.
                                testBuilder.append("<label><div class='anslabel'><div class='radiost'><input type='checkbox' name='"+counter+"' value='" + j + "' onchange='onCheckChecked(this)'></div><div>" + anss.getString("text") + "</div></div></label>");
                            } else if (Jasonobject.getString("answertype").equals("TR")) {
                               // A TR question has one field per answers entry. Each field has a
                               // fieldname and its own choices array and forms its own radio group
                               // named "c"+counter+j, so field 1 of question 3 is "c31".
                               testBuilder.append("<div class='trdiv'><div> <b><u>"+anss.getString("fieldname")+"</u></b></div>");
                               JSONArray Jarrays1 = anss.getJSONArray("choices");
                                for (int k = 0; k < Jarrays1.length(); k++) {
                                   
                                    // Every field radio carries the class and id cls+counter, qno
                                    // and tra='true', which tie it to its question for the page
                                    // script. Its value is the choice index k within that field.
                                    testBuilder.append("<label><div class='anslabel'><div class='radiost'>"
                                            + "<input type='radio' name='c"+(counter)+""+(j)+"' class='cls"+counter+"' id='cls"+counter+"' value='" + (k) + "' qno='"+counter+"' onchange='onCheckChecked(this)' tra='true'>"
                                            + "</div><div>" + Jarrays1.getJSONObject(k).getString("text") + "</div></div></label>");
                                }
                                testBuilder.append("</div>");
                            }
                        }
                    } else {
                        if(!Jasonobject.getString("questiontype").equals("P")) {
                            if(Jasonobject.getString("answertype").equals("TX")) {
                                // The TX box has no value yet. Each keyup calls onlynumbers(this)
                                // and then onCheckChecked(this).
                                testBuilder.append("<div class='anslabel'><div class='tbox'> Your Answer : <input type='text' name='"+counter+"'  onkeyup='onlynumbers(this);onCheckChecked(this)' type='number' inputmode='numeric' class='tinput'></div></div>");

                            }
                        }
                    }
                    // The answer choices close before the Clear Selection row. The question block
                    // closes after it.
                    testBuilder.append("</div> <!--answer choices end-->");
                    // The question number is passed to clearQuestion as a double-quoted string
                    // literal, for example clearQuestion("5").
                    testBuilder.append("<div class='validatediv'><input type='button' value='Clear Selection' class='validate' onclick='clearQuestion(\""+counter+"\")'/> </div>");
                    testBuilder.append("</div><!--Question End-->");
                    
                }
                else{
                    // A passage gets qno counter+1, the number of the question that follows it.
                    // For items P, Q, P, Q the passages get qno 1 and 2 and the questions get 1
                    // and 2.
                    testBuilder.append("<!--para-->"
                            + "<div class='paratext' qno='"+(counter+1)+"'>"+question+"</div>");
                }
                }

            // Closes the list, adds the second Submit button, then closes mainDiv.
            testBuilder.append("</div><!--Listview End--><br><div class='submitdiv'><input type='button' value='Submit' class='submit' onclick='submitScore()'/></div><br></div>");
            // Four notices are hidden at first (display:none), one each for the review,
            // unanswered, correct and wrong filters.
            testBuilder.append("<div class='ttoreview advert' style='display:none;'><strong>No Questions Marked for review</strong></div>");
            testBuilder.append("<div class='tunanswered advert' style='display:none;'><strong>All Questions Are Answered</strong></div>");
            testBuilder.append("<div class='tcorrect advert' style='display:none;'><strong>No Correct Answers found</strong></div>");
            testBuilder.append("<div class='twrong advert' style='display:none;'><strong>No Wrong Answers found</strong></div>");
            testBuilder.append("<div class='advert'>You can take same test on our website for free @ <strong>www.testprep.example</strong></div>"
                    + "<br>");
            // The scripts load last, so the elements above already exist when they run and the
            // inline globals from the head are already set.
            testBuilder.append("<script src='myscript.js'></script>");
            testBuilder.append("<script src=\"sticky.js\"></script>");
            testBuilder.append("</body></htm>");

        } catch (JSONException e) {
            // Only the message is printed. The method still returns the partial builder contents,
            // which is just the head when totalquestions or questions is missing.
            System.out.println(e.getMessage());
        }
        return testBuilder.toString();
        
    }
    /**
     * Builds a read-only result page. It combines the test JSON in data with the saved answers,
     * saved stats text, chart markup and score markup stored in SharedPreferences. Each question
     * is marked right or wrong, the correct choices are highlighted, and non-empty solutions are
     * shown. It resets KConstants.currentTestMarks to an empty object and does not fill it. Any
     * JSONException is swallowed, and the partial page is returned.
     */
    public static String buildResultPage(String data,AppCompatActivity context){
        KConstants.currentTestMarks=new JSONObject();
         // Saved state lives in the private preferences file named by KConstants.PREV_RESULT_KEY.
         // All entries below are looked up by the key KConstants.CURRENT_TEST_NAME, on its own or
         // with a suffix added.
         SharedPreferences prefs=context.getSharedPreferences(KConstants.PREV_RESULT_KEY, Context.MODE_PRIVATE);
         StringBuilder testBuilder = new StringBuilder();
        testBuilder.append("<html>");
        testBuilder.append("<head><title>" + "testprep" + "</title>");
        testBuilder.append("<meta charset='utf-8'>");
        HtmlUtils.appendAll(testBuilder,
            "<meta http-equiv='X-UA-Compatible' content='IE=edge,chrome=1'>",
            "<meta name='viewport' content='width=device-width,minimum-scale=1,maximum-scale=1'>",
            "<style>:root{\n    --primary-color: #246aa0;\n    --primary-border-color:#ccc;\n    --primary-dark-color:#1f5c8b;\n    --head-bg-color:#e9f0f5;\n    --head-bg-result-color:#c9e7ce;\n    --danger-color:#dc3545;\n    --light-color:#FFFFFF;\n    --dark-color:#333;\n    --success-color:green;\n    --radio-active-border:#a05a24;\n    --answered-bg-color:#f6fbf6;\n}</style>",
            "<link rel='stylesheet' href='global.css'>");
        testBuilder.append("<link rel='stylesheet' href='math.css'>");
        int counter=0;
        try {
               // With no saved entry the body is skipped entirely, and only the head prefix built
               // above is returned.
               if (prefs.contains(KConstants.CURRENT_TEST_NAME)) {
                    // The saved entry is JSON. Its radios and toreview members are read with
                    // getString and parsed again as objects. radios maps a question number ("1",
                    // "2", ...) to the stored selection string, and toreview maps "rN" to a
                    // boolean.
                    JSONObject mainObject = new JSONObject(prefs.
                    getString(KConstants.CURRENT_TEST_NAME, null));
                    
                     JSONObject radiosobj=null;
                     // Three more strings are stored under the test name plus a suffix. The stats
                     // are inserted into the header, and the chart and score strings are appended
                     // near the end of the body. All three are used as raw HTML.
                     String testStats=prefs.
                                        getString(KConstants.CURRENT_TEST_NAME+KConstants.PREF_FULL_TEST_RESULT, null);
                     String testCharts=prefs.
                                        getString(KConstants.CURRENT_TEST_NAME+KConstants.PREF_FULL_TEST_CHART, null); 
                     String testScore=   prefs.
                                        getString(KConstants.CURRENT_TEST_NAME+KConstants.PREF_FULL_TEST_SCORE, null);            
                     if(mainObject.has("radios")){
                    radiosobj=new JSONObject(mainObject.getString("radios"));
                }
                    // The question data comes from data, while the user's answers come from
                    // preferences. Both are indexed by the same non-paragraph question number.
                    JSONObject dataObject = new JSONObject(data);
                    String count=dataObject.getString("totalquestions");
                    JSONObject toreview=null;
                    if(mainObject.has("toreview")){
                       toreview=new JSONObject(mainObject.getString("toreview"));
                    }
                    String questionStyles = "";
                    if (dataObject.has("questionImages")) {
                        String[] styleSheets = dataObject.getString("questionImages").split(",");
                        for (int k = 0; k < styleSheets.length; k++) {
                            questionStyles = questionStyles + "<link rel='stylesheet' href='" + TextUtils.htmlEncode(styleSheets[k]) + "'>";
                        }
                    }
                    testBuilder.append(questionStyles);
                    // checkedRadios starts empty here, as on a new test. The answers are drawn
                    // into the markup below, not handed to the script.
                    testBuilder.append("<script>\nvar totalSeconds = 0;function glocation(){\n}\n" +
                    "var checkedRadios={\"timer\":\"0:0:0\",\"totalSeconds\":0,\"toreview\":{}, \"radios\":{}, \"validate\":{}};\n" +
                    "var myAppName = 'myfakeapp';\n"+
                    "var sizeofarr="+jsNumber(count)+";\n" +
                    "</script>");
        testBuilder.append("</head><body>");

        // The header links filter by all, correct, wrong and review, and the legend holds the
        // stored testStats markup as is.
        testBuilder.append("<header class='header' id='header' role='banner' >\n        <div class='hactions result'>            \n                <a href='#' class='hact active' onclick='showAllQues(this)'><b>All Questions</b></a>\n                <a href='#' class='hact' onclick='showAllCorrect(this)'><b>Correct</b></a>\n                <a href='#' class='hact' onclick='showAllWrong(this)'><b>Wrong</b></a>\n                <a href='#' class='hact' onclick='showAllReview(this)'><b>To Review</b></a>\n        </div>\n        <div class='legends result boldtext'>\n"
            + testStats + "        </div>\n<span class='currentqno' id='currentqno'></span>    </header>");

        // A Retake button calls retakeTest(). The empty donutchart div is fixed at 320px high
        // above the list. The chart markup and highcharts.js are appended at the end of the body.
        testBuilder.append("<div id='mainDiv' class='mainDiv'>" +
                "<div class='submitdiv'><input type='button' value='Retake'class='submit' onclick='retakeTest()'/></div><div class='mychart'>\n" +
                "       <div id=\"donutchart\" class=\" \" style=\"width: 100%; height: 320px;\"></div> \n" +
                "</div>" +
                "<div class='listview'>");

            JSONArray Jarray = dataObject.getJSONArray("questions");
            for (int i = 0; i < Jarray.length(); i++) {
                JSONObject Jasonobject = Jarray.getJSONObject(i);
                String question = Jasonobject.getString("question");
                String quizid=questionKey(Jasonobject.getString("questionid"), Jasonobject.getString("questionseq"));
                double pmarks=Jasonobject.has("quesmarks")?Jasonobject.getDouble("quesmarks"):1;
                double nmarks=Jasonobject.has("quesnegmarks")?Jasonobject.getDouble("quesnegmarks"):0;
                if(!KConstants.realscore){
                     pmarks=KConstants.positive;
                     nmarks=KConstants.negative;
                }
                if(!Jasonobject.getString("questiontype").equals("P")) {
                counter++;
                // Both strings are split on commas. A correct value of "0,2" gives ["0","2"], and
                // a missing stored answer gives an empty array. An empty stored string gives [""],
                // whose length is 1, so it counts as answered below.
                String []correctans=Jasonobject.has("correct")?Jasonobject.getString("correct").split(","):new String[]{};
                String []chosans=radiosobj.has(String.valueOf(counter))?radiosobj.getString(String.valueOf(counter)).split(","):new String[]{};
                String correctanss;
                String switches;
                // TX answers are compared as numbers, so "2.50" and "2.5" count as equal, and one
                // that is no number, such as ".", is wrong. Both strings must be non-empty.
                if(Jasonobject.has("answertype") && Jasonobject.getString("answertype").equals("TX")){
                    if(radiosobj.has(String.valueOf(counter)) && Jasonobject.has("correct") && 
                        Jasonobject.getString("correct").length()>0 && radiosobj.getString(String.valueOf(counter)).length()>0 &&
                        TestJSInterface.isRight("TX", Jasonobject.getString("correct"), radiosobj.getString(String.valueOf(counter))) ){
                         correctanss="<span class='ios-right'></span>";
                      switches="correct ";
                    }else{
                        switches="wrong ";
                        correctanss="<span class='ios-wrong'></span>";
                    }
                }else{
                    // Every type other than TX is compared as the whole string, with no parsing. A
                    // stored "0,2" matches correct "0,2", but a stored "2,0" does not, and a
                    // missing stored answer or missing correct value counts as wrong.
                    if(radiosobj.has(String.valueOf(counter)) && Jasonobject.has("correct") 
                         &&  Jasonobject.getString("correct").equals(radiosobj.getString(String.valueOf(counter))) ){
                        correctanss="<span class='ios-right'></span>";
                        switches="correct ";
                    }else{
                        correctanss="<span class='ios-wrong'></span>";
                        switches="wrong ";
                    }
                }
                // answered only sets the class on the answer-choices block. Right or wrong is
                // recorded by the "correct " or "wrong " class in switches.
                String answered=chosans.length>0?"answered":"nanswered";
                // "checked " does two jobs here. It is a class on the question div and also the
                // checked attribute on the disabled review checkbox. It is set only when toreview
                // holds "rN" as true.
                String reviewed1=toreview==null?"":(toreview.has("r"+counter) && toreview.getBoolean("r"+counter)?"checked ":"");
                // The question div carries cqno alongside qno, and its class joins the review mark
                // with correct or wrong. The tick or cross span follows right after the
                // "Question-N" label.
                testBuilder.append("<div class='question "+reviewed1+switches+" ' qno='"+counter+"' cqno='"+counter+"'><!--Question Start-->"
                    + "<div class='questiontext'><div class='qno qmarks'><span>Question-"+counter+correctanss+"</span><span class='marks'>Marks: <span class='pmarks'>+"+pmarks+" </span>,"
                        + "<span class='nmarks'> -"+nmarks+"</span>"
                            + "<img src='icons8-bug-48.png' height='25' style='float:right' onclick='reportbugHere("+jsStringAttr(quizid)+")' style='margin-left:5px;margin-right:5px;'></span></div>"
                    + question
                    +"<div class='review'><label><input type='checkbox' disabled "+reviewed1+"/>Mark for review later</label></div></div>"
                            + "<div class='answerchoices "+answered+"'><!--answer choices Start-->");
               JSONArray Jarrays = Jasonobject.getJSONArray("answers");
                if(Jarrays.length()>1) {
                for (int j = 0; j < Jarrays.length(); j++) {
                    JSONObject anss = Jarrays.getJSONObject(j);
                    String correcth="";
                    String checked="";
                    // correcth adds radPrevCorrect to a choice that appears in the answer key, and
                    // checked restores the user's pick. For correct "0,2" and chosen "2", choices
                    // 0 and 2 are highlighted and only choice 2 is checked.
                    if(correctans.length>0){
                        if(Arrays.asList(correctans).contains(""+j)){
                          correcth="radPrevCorrect";
                        }
                    }
                    if(chosans.length>0){
                        if(Arrays.asList(chosans).contains(""+j)){
                          checked="checked";
                        }
                    }
                    if (Jasonobject.getString("answertype").equals("R")) {
                        testBuilder.append("<label><div class='anslabel'><div class='radiost "+correcth+"'><input type='radio' name='"+counter+"' value='" + j + "' onchange='onCheckChecked(this)' disabled "+checked+"></div><div>" + anss.getString("text") + "</div></div></label>");
                    } else if (Jasonobject.getString("answertype").equals("C")) {
                        testBuilder.append("<label><div class='anslabel'><div class='radiost "+correcth+"'><input type='checkbox' name='"+counter+"' value='" + j + "' onchange='onCheckChecked(this)' disabled "+checked+"></div><div>" + anss.getString("text") + "</div></div></label>");

                    }else if (Jasonobject.getString("answertype").equals("TR")) {
                        
                         // TR fields are drawn in the same order as the answers array, so field j
                         // lines up with the j-th comma item of both the correct and the chosen
                         // string.
                         testBuilder.append("<div class='trdiv'><div> <b><u>"+anss.getString("fieldname")+"</u></b></div>");
                        JSONArray Jarrays1 = anss.getJSONArray("choices");
                          for (int k = 0; k < Jarrays1.length(); k++) {
                            // Each TR item has the form "field~choice", and the part after "~" is
                            // compared with k. For correct "0~2,1~0", field 1 takes "1~0" and
                            // highlights choice 0. Items are matched by position, not by the part
                            // before "~", and every item must contain a "~".
                            if(correctans.length>j){
                                String trstr=(correctans[j]);
                                String trstr1[]=trstr.split("~");
                                 if(trstr1[1].equals(String.valueOf(k))){
                                    correcth="radPrevCorrect";
                                }else{
                                    correcth="";
                                }
                            }
                            // The same rule restores the user's pick. When the stored string has
                            // fewer items than there are fields, checked keeps its earlier value
                            // for the extra fields.
                            if(chosans.length>j){
                                String trstr=(chosans[j]);
                                String trstr1[]=trstr.split("~");
                                 if(trstr1[1].equals(String.valueOf(k))){
                                   checked="checked";
                                }else{
                                   checked="";
                                }
                            }
                            // These radios are disabled and have no name or value; they only show
                            // the highlight and the restored pick.
                            testBuilder.append("<label><div class='anslabel'><div class='"+correcth+"'><input disabled type='radio' "+checked+"></div><div>" + Jarrays1.getJSONObject(k).getString("text")+ "</div></div></label>");
                    }
                        testBuilder.append("</div>");
                    }
                }
                } else {
                    if(!Jasonobject.getString("questiontype").equals("P")) {
                        // This TX check uses exact string equality. When it fails, both the stored
                        // value and the correct value are printed, and the correct one is
                        // HTML-encoded, with optString giving "" when correct is missing.
                        if(Jasonobject.getString("answertype").equals("TX")) {
                                //answer textbox
                                if(radiosobj.has(String.valueOf(counter)) && (Jasonobject.has("correct") && Jasonobject.getString("correct").equals( radiosobj.getString(String.valueOf(counter))) )){
                                // A matching answer shows only the stored value with the tick or
                                // cross span. The value is HTML-encoded so quotes cannot end the
                                // value attribute.
                                testBuilder.append("<div class='anslabel'><div class=''>Your Answer : <input type='text' readonly type='number' pattern='[0-9]*' inputmode='numeric' class='tinput' disabled value='"+TextUtils.htmlEncode(radiosobj.getString(String.valueOf(counter)))+"'>"+correctanss+"</div></div>");    
                            }else{
                                    // An unanswered question shows an empty box here, followed by
                                    // the correct-answer line.
                                    String anans="";
                                    if(radiosobj.has(String.valueOf(counter))){
                                        anans=radiosobj.getString(String.valueOf(counter));   
                                    }
                                    testBuilder.append("<div class='anslabel'><div class=''>Your Answer : <input type='text' readonly disabled type='number' pattern='[0-9]*' inputmode='numeric' class='tinput' value='"+TextUtils.htmlEncode(anans)+"'>"+correctanss+"</div></div>"
                                            + "<div class='anslabel correctans'> Correct Ans is : "+TextUtils.htmlEncode(Jasonobject.optString("correct"))+"</div>");    
                            }
                           
                        }
                    }
                }
                     testBuilder.append("</div> <!--answer choices end-->");
                      // A solution block appears only when the solution string is non-empty; its
                      // text is inserted as raw markup.
                      if(Jasonobject.has("solution")){
                           if(Jasonobject.getString("solution").length()>0){
                                testBuilder.append("<div class='solution'><div class='sno'>Solution: </div> "+Jasonobject.getString("solution")+"</div>");
                           }
                      }
                    testBuilder.append("</div><!--Question End-->");
                }
                else{
                   testBuilder.append("<!--para-->"
                            + "<div class='paratext' qno='"+(counter+1)+"'>"+question+"</div>");
                }
           }
                // The closing Retake button uses class submitdiv1, unlike the submitdiv wrapper at
                // the top.
                testBuilder.append("</div><!--Listview End--><br><div class='submitdiv1'><input type='button' value='Retake' class='submit' onclick='retakeTest()'/></div><br></div>");
                    testBuilder.append("<div class='ttoreview advert' style='display:none;'><strong>No Questions Marked for review</strong></div>");
                    testBuilder.append("<div class='tunanswered advert' style='display:none;'><strong>All Questions Are Answered</strong></div>");
                    testBuilder.append("<div class='tcorrect advert' style='display:none;'><strong>No Correct Answers found</strong></div>");
                    testBuilder.append("<div class='twrong advert' style='display:none;'><strong>No Wrong Answers found</strong></div>");
                    testBuilder.append("<div class='advert'>You can take same test on our website for free @ <strong>www.testprep.example</strong></div>"
                            + "<br>");
                    // The stored chart and score markup go in before highcharts.js and
                    // myscript.js, so any script inside them runs before those libraries load.
                    testBuilder.append(testCharts);
                    testBuilder.append(testScore);
                    testBuilder.append("<script src='highcharts.js'></script>");
                    testBuilder.append("<script src='myscript.js'></script>");
                    testBuilder.append("<script src='sticky.js'></script>");
                    testBuilder.append("</body></htm>");

            }} catch (JSONException ex) { }
        return testBuilder.toString();
    }

    // Identifies a question in bug reports as questionid~questionseq.
    public static String questionKey(String questionId, String questionSeq) {
        // For questionid "12" and questionseq "3" this returns "12~3". Neither part is escaped, so
        // a "~" inside either part is kept as is.
        return questionId + "~" + questionSeq;
    }

    /**
     * JSONObject.quote turns the value into a JavaScript string literal, and Number(...) converts
     * it in the page. "25" becomes Number("25"), which is 25, while text that is not a number
     * becomes NaN rather than code.
     */
    private static String jsNumber(String value) {
        return "Number(" + JSONObject.quote(value) + ")";
    }

    /**
     * The value is first made a quoted string literal, then HTML-encoded for use inside a
     * single-quoted attribute. "12~3" becomes &quot;12~3&quot;, and the browser decodes that back
     * to "12~3" before the onclick code runs.
     */
    private static String jsStringAttr(String value) {
        return TextUtils.htmlEncode(JSONObject.quote(value));
    }

    /**
     * Rebuilds the solving page with a stored attempt restored: checked choices, TX text, review
     * marks, elapsed seconds and the answered count. It refills KConstants.currenTestAnswers and
     * KConstants.currentTestMarks the same way buildTestPage does, so submitting from this page
     * can use them. Without a saved entry only the head is returned, and a JSONException is
     * swallowed.
     */
    public static String buildSavedTestPage(String data,AppCompatActivity context){
        
         SharedPreferences prefs=context.getSharedPreferences(KConstants.PREV_RESULT_KEY, Context.MODE_PRIVATE);
         KConstants.currenTestAnswers=new JSONObject();
         KConstants.currentTestMarks=new JSONObject();
         StringBuilder testBuilder = new StringBuilder();

        testBuilder.append("<html>");
        testBuilder.append("<head><title>" + "testprep" + "</title>");
        testBuilder.append("<meta charset='utf-8'>");
        HtmlUtils.appendAll(testBuilder,
            "<meta http-equiv='X-UA-Compatible' content='IE=edge,chrome=1'>",
            "<meta name='viewport' content='width=device-width,minimum-scale=1,maximum-scale=1'>",
            "<style>:root{\n    --primary-color: #246aa0;\n    --primary-border-color:#ccc;\n    --primary-dark-color:#1f5c8b;\n    --head-bg-color:#e9f0f5;\n    --head-bg-result-color:#c9e7ce;\n    --danger-color:#dc3545;\n    --light-color:#FFFFFF;\n    --dark-color:#333;\n    --success-color:green;\n    --radio-active-border:#a05a24;\n    --answered-bg-color:#f6fbf6;\n}</style>",
            "<link rel='stylesheet' href='global.css'>");
        testBuilder.append("<link rel='stylesheet' href='math.css'>");
        try {
               if (prefs.contains(KConstants.CURRENT_TEST_NAME)) {
                    JSONObject mainObject = new JSONObject(prefs.
                    getString(KConstants.CURRENT_TEST_NAME, null));
                    // savedState is the same stored entry as mainObject, kept as raw text so it
                    // can be embedded directly as the checkedRadios object in the page script.
                    String savedState=prefs.
                    getString(KConstants.CURRENT_TEST_NAME, null);
                    
                    JSONObject radiosobj=null;
                    int answeredCount=0;
                    String totsecid="0";
                    if(mainObject.has("radios")){
                       radiosobj=new JSONObject(mainObject.getString("radios"));
                       // answeredCount is the number of keys in radios. It fills the "Answered N
                       // of M" header and stays 0 when radios is absent.
                       answeredCount=radiosobj.length();
                    }
                    // totalSeconds is read as a string and later wrapped by jsNumber, so a stored
                    // "125" becomes Number("125") in the script.
                    if(mainObject.has("totalSeconds")){
                        totsecid=mainObject.getString("totalSeconds");
                    }
                                   
                    JSONObject toreview=null;
                    if(mainObject.has("toreview")){
                       toreview=new JSONObject(mainObject.getString("toreview"));
                    }

                    JSONObject dataObject = new JSONObject(data);
                    String count=dataObject.getString("totalquestions");
                    String questionStyles = "";
                    if (dataObject.has("questionImages")) {
                        String[] styleSheets = dataObject.getString("questionImages").split(",");
                        for (int k = 0; k < styleSheets.length; k++) {
                            questionStyles = questionStyles + "<link rel='stylesheet' href='" + TextUtils.htmlEncode(styleSheets[k]) + "'>";
                        }
                    }
                    testBuilder.append(questionStyles);
                    // Each "</" in the saved JSON becomes "<\/", so stored text containing
                    // "</script>" cannot close this inline script. Inside a JavaScript string "\/"
                    // is just "/", so the parsed values stay the same.
                    testBuilder.append("<script>\nvar totalSeconds = " + jsNumber(totsecid) + ";function glocation(){\n}\n" +
                    "var checkedRadios="+savedState.replace("</", "<\\/")+";\n"+
                    "var myAppName = 'myfakeapp';\n"+
                    "var sizeofarr="+jsNumber(count)+";\n" +
                    "</script>");
        testBuilder.append("</head><body>");

        // The header shows the restored count rather than 0. A saved radios map with 3 keys and a
        // count of 20 gives "Answered 3 of 20".
        testBuilder.append("<header class='header' id='header' role='banner' >\n        <div class='hactions'>            \n                <a href='#' class='hact active' onclick='showAllQues(this)'><b>Questions</b></a>\n                <a href='#' class='hact' onclick='showAllUnAns(this)'><b>Unanswered</b></a>\n                <a href='#' class='hact' onclick='showToReview(this)'><b>To Review</b></a>\n        </div>\n        <div class='legends'>\n            <span id='score'>Answered "
            + answeredCount + " of " + TextUtils.htmlEncode(count)
            + "</span>\n            <span>Time <span id='timer'>0:00</span></span>\n        </div>\n<span class='currentqno' id='currentqno'></span>    </header>");

        testBuilder.append("<div id='mainDiv' class='mainDiv'>" +
                "<div class='submitdiv'><input type='button' value='Submit'class='submit' onclick='submitScore()'/></div>" +
                "<div class='listview'>");

            int counter=0;
            JSONArray Jarray = dataObject.getJSONArray("questions");
            for (int i = 0; i < Jarray.length(); i++) {
                JSONObject Jasonobject = Jarray.getJSONObject(i);
                String question = Jasonobject.getString("question");
                String quizid=questionKey(Jasonobject.getString("questionid"), Jasonobject.getString("questionseq"));
                double pmarks=Jasonobject.has("quesmarks")?Jasonobject.getDouble("quesmarks"):1;
                double nmarks=Jasonobject.has("quesnegmarks")?Jasonobject.getDouble("quesnegmarks"):0;
                if(!KConstants.realscore){
                     pmarks=KConstants.positive;
                     nmarks=KConstants.negative;
                }
                // As in buildTestPage, both objects are filled only for non-paragraph items and
                // stored under the visible number.
                JSONObject obje = new JSONObject();
                JSONObject marksobj = new JSONObject();
                 if(!Jasonobject.getString("questiontype").equals("P")) {
                counter++;
                obje.put("answertype",Jasonobject.getString("answertype"));
                obje.put("answer",(Jasonobject.has("correct") ? Jasonobject.getString("correct") : new String[]{}));
                KConstants.currenTestAnswers.put(String.valueOf(counter),obje);
                marksobj.put("p",String.valueOf(pmarks));
                marksobj.put("n",String.valueOf(nmarks));
                KConstants.currentTestMarks.put(String.valueOf(counter),marksobj);
                // chosans holds the stored selections for this question. The key goes only into
                // currenTestAnswers.
                String []chosans=radiosobj.has(String.valueOf(counter))?radiosobj.getString(String.valueOf(counter)).split(","):new String[]{};
                String answered=chosans.length>0?"answered":"nanswered";
                String reviewed1=toreview==null?"":(toreview.has("r"+counter) && toreview.getBoolean("r"+counter)?"checked ":"");
                // The question div gets the review mark plus answered or nanswered, but no correct
                // or wrong class. The review checkbox stays active and starts checked when
                // toreview says so.
                testBuilder.append("<div class='question "+reviewed1+answered+"' qno='"+counter+"'><!--Question Start-->"
                    + "<div class='questiontext'><div class='qno qmarks'><span>Question-"+counter+"</span><span class='marks'>Marks: <span class='pmarks'>+"+pmarks+" </span>, <span"
                            + " class='nmarks'>-"+nmarks+"</span> <img src='icons8-bug-48.png' height='25' style='float:right'"
                              + " onclick='reportbugHere("+jsStringAttr(quizid)+")' style='margin-left:5px;margin-right:5px;'></span></div>"
                    + question 
                    +"<div class='review'><label><input type='checkbox' name='r" + counter + "' onchange='onReviewChecked(this)' "+reviewed1+" />Mark for review later</label></div></div>"
                            + "<div class='answerchoices "+answered+"'><!--answer choices Start-->");
                JSONArray Jarrays = Jasonobject.getJSONArray("answers");
                if(Jarrays.length()>1) {
                    for (int j = 0; j < Jarrays.length(); j++) {
                        JSONObject anss = Jarrays.getJSONObject(j);
                        String checked="";
                        // A stored "1,3" on a checkbox question checks choices 1 and 3. The inputs
                        // keep their names and onchange handlers, so the user can change them.
                        if(chosans.length>0){
                            if(Arrays.asList(chosans).contains(""+j)){
                                checked="checked";
                              }
                        }
                        if (Jasonobject.getString("answertype").equals("R")) {
                            testBuilder.append("<label><div class='anslabel'><div class='radiost'><input type='radio' name='"+counter+"' value='" + j + "' onchange='onCheckChecked(this)' "+checked+"></div><div>" + anss.getString("text") + "</div></div></label>");
                        } else if (Jasonobject.getString("answertype").equals("C")) {
                            testBuilder.append("<label><div class='anslabel'><div class='radiost'><input type='checkbox' name='"+counter+"' value='" + j + "' onchange='onCheckChecked(this)' "+checked+"></div><div>" + anss.getString("text") + "</div></div></label>");

                        }else if (Jasonobject.getString("answertype").equals("TR")) {
                            testBuilder.append("<div class='trdiv'><div> <b><u>"+anss.getString("fieldname")+"</u></b></div>");
                            JSONArray Jarrays1 = anss.getJSONArray("choices");
                            for (int k = 0; k < Jarrays1.length(); k++) {
                                // A TR pick is restored from the j-th stored "field~choice" item
                                // by its part after "~". A stored "0~2,1~1" checks choice 2 in
                                // field 0 and choice 1 in field 1.
                                if(chosans.length>j){
                                    String trstr=(chosans[j]);
                                    String trstr1[]=trstr.split("~");
                                    if(trstr1[1].equals(String.valueOf(k))){
                                        checked="checked";
                                    }else{
                                        checked="";
                                    }
                                }
                                // These radios keep the solving-page name "c"+counter+j, class
                                // cls+counter and tra='true', so changes behave as they do on a
                                // new test.
                                testBuilder.append("<label><div class='anslabel'><div class=''><input type='radio' "+checked+" name='c"+(counter)+""+(j)+"' class='cls"+counter+"' id='cls"+counter+"' value='" + (k) + "' qno='"+counter+"' onchange='onCheckChecked(this)' tra='true'></div><div>" + Jarrays1.getJSONObject(k).getString("text") + "</div></div></label>");
                                
                            }
                            testBuilder.append("</div>");
                            
                        }
                    }
                } else {
                    if(!Jasonobject.getString("questiontype").equals("P")) {
                        if(Jasonobject.getString("answertype").equals("TX")) {
                                //answer textbox
                                if(radiosobj.has(String.valueOf(counter))){
                                testBuilder.append("<div class='anslabel'><div class='radiost'>Your Answer : <input type='text' name='"+counter+"'  onkeyup='onlynumbers(this);onCheckChecked(this)' type='number' inputmode='numeric' class='tinput' value='"+TextUtils.htmlEncode(radiosobj.getString(String.valueOf(counter)))+"'>"
                                        + "</div></div>");    
                            }else{
                                    testBuilder.append("<div class='anslabel'><div class='radiost'>Your Answer : <input type='text' name='"+counter+"'  onkeyup='onlynumbers(this);onCheckChecked(this)' type='number' inputmode='numeric' class='tinput'>"
                                          + "</div></div>");    
                            }
                           
                        }
                    }
                }
                     testBuilder.append("</div> <!--answer choices end-->");
                     // The Clear Selection button is kept, since this page is still being
                     // answered.
                     testBuilder.append("<div class='validatediv'><input type='button' value='Clear Selection' class='validate' onclick='clearQuestion(\""+counter+"\")'/> </div>");
                    testBuilder.append("</div><!--Question End-->");
                }
                else{
                   testBuilder.append("<!--para-->"
                            + "<div class='paratext' qno='"+(counter+1)+"'>"+question+"</div>");
                }
           }
                // The closing Submit button uses class submitdiv1 and calls submitScore() like the
                // top one.
                testBuilder.append("</div><!--Listview End--><br><div class='submitdiv1'><input type='button' value='Submit' class='submit' onclick='submitScore()'/></div><br></div>");
       testBuilder.append("<div class='ttoreview advert' style='display:none;'><strong>No Questions Marked for review</strong></div>");
       testBuilder.append("<div class='tunanswered advert' style='display:none;'><strong>All Questions Are Answered</strong></div>");
       testBuilder.append("<div class='tcorrect advert' style='display:none;'><strong>No Correct Answers found</strong></div>");
       testBuilder.append("<div class='twrong advert' style='display:none;'><strong>No Wrong Answers found</strong></div>");
       testBuilder.append("<div class='advert'>You can take same test on our website for free @ <strong>www.testprep.example</strong></div>"
               + "<br>");
       testBuilder.append("<script src='myscript.js'></script>");
        testBuilder.append("<script src=\"sticky.js\"></script>");
        testBuilder.append("</body></htm>");
           }
            } catch (JSONException ex) { }
        return testBuilder.toString();
    }
    
    /**
     * Builds a practice page where each question has its own Validate button. Questions the user
     * has already validated, recorded as true in the saved validate map, show a tick or cross,
     * highlight the correct choices and show the solution. Unvalidated questions keep all of this
     * hidden for the page script to reveal. It refills KConstants.currenTestAnswersObj with each
     * question's correct string.
     */
    public static String buildValidationPage(String data,AppCompatActivity context) {
        SharedPreferences prefs=context.getSharedPreferences(KConstants.PREV_RESULT_KEY, Context.MODE_PRIVATE);
        // Only currenTestAnswersObj is reset here; the answer and marks maps used by the other
        // builders are left as they are.
        KConstants.currenTestAnswersObj=new JSONObject();
         StringBuilder testBuilder = new StringBuilder();
        testBuilder.append("<html>");
        testBuilder.append("<head><title>" + "testprep" + "</title>");
        testBuilder.append("<meta charset='utf-8'>");
        HtmlUtils.appendAll(testBuilder,
            "<meta http-equiv='X-UA-Compatible' content='IE=edge,chrome=1'>",
            "<meta name='viewport' content='width=device-width,minimum-scale=1,maximum-scale=1'>",
            "<style>:root{\n    --primary-color: #246aa0;\n    --primary-border-color:#ccc;\n    --primary-dark-color:#1f5c8b;\n    --head-bg-color:#e9f0f5;\n    --head-bg-result-color:#c9e7ce;\n    --danger-color:#dc3545;\n    --light-color:#FFFFFF;\n    --dark-color:#333;\n    --success-color:green;\n    --radio-active-border:#a05a24;\n    --answered-bg-color:#f6fbf6;\n}</style>",
            "<link rel='stylesheet' href='global.css'>");
        testBuilder.append("<link rel='stylesheet' href='math.css'>");
        try {
                if (prefs.contains(KConstants.CURRENT_TEST_NAME)) {
                    JSONObject mainObject = new JSONObject(prefs.
                    getString( KConstants.CURRENT_TEST_NAME, null));
                    
                    String savedState=prefs.
                    getString(KConstants.CURRENT_TEST_NAME, null);
                    JSONObject radiosobj=null;
                    int answeredCount=0;
                    if(mainObject.has("radios")){
                       radiosobj=new JSONObject(mainObject.getString("radios"));
                       // This count only feeds the "Answered N of M" header; the per-question
                       // number is cc.
                       answeredCount=radiosobj.length();
                    }
                    // The saved validate map links a question number ("1", "2", ...) to a boolean.
                    // Only a true value turns on the tick, cross, highlight and visible solution
                    // for that question.
                    JSONObject valid=null;
                    if(mainObject.has("validate")){
                       valid=new JSONObject(mainObject.getString("validate"));
                    }
                    String totsecid="0";
                    if(mainObject.has("totalSeconds")){
                        totsecid=mainObject.getString("totalSeconds");
                    }
                    JSONObject toreview=null;
                    if(mainObject.has("toreview")){
                       toreview=new JSONObject(mainObject.getString("toreview"));
                    }
                    JSONObject dataObject = new JSONObject(data);
                    
                   String count=dataObject.getString("totalquestions");
                    
                    String questionStyles = "";
                    if (dataObject.has("questionImages")) {
                        String[] styleSheets = dataObject.getString("questionImages").split(",");
                        for (int k = 0; k < styleSheets.length; k++) {
                            questionStyles = questionStyles + "<link rel='stylesheet' href='" + TextUtils.htmlEncode(styleSheets[k]) + "'>";
                        }
                    }
                    testBuilder.append(questionStyles);
                    testBuilder.append("<script>\nvar totalSeconds = " + jsNumber(totsecid) + ";function glocation(){\n}\n" +
                    "var checkedRadios="+savedState.replace("</", "<\\/")+";\n" +
                    "var myAppName = 'myfakeapp';\n"+
                    "var sizeofarr="+jsNumber(count)+";\n" +
                    "</script>");
        testBuilder.append("</head><body>");

        testBuilder.append("<header class='header' id='header' role='banner' >\n        <div class='hactions'>            \n                <a href='#' class='hact active' onclick='showAllQues(this)'><b>Questions</b></a>\n                <a href='#' class='hact' onclick='showAllUnAns(this)'><b>Unanswered</b></a>\n                <a href='#' class='hact' onclick='showToReview(this)'><b>To Review</b></a>\n        </div>\n        <div class='legends'>\n            <span id='score'>Answered "
            + answeredCount + " of " + TextUtils.htmlEncode(count)
            + "</span>\n            <span>Time <span id='timer'>0:00</span></span>\n        </div>\n<span class='currentqno' id='currentqno'></span>    </header>");

        testBuilder.append("<div id='mainDiv' class='mainDiv'>" +
                "<div class='submitdiv'><input type='button' value='Restart'class='submit' onclick='retakeTest()'/></div>" +
                "<div class='listview'>");
        // cc plays the same role as counter in the other builders. It counts non-paragraph items
        // and is the key for radios, validate, toreview ("r"+cc) and currenTestAnswersObj.
        int cc=0;
            JSONArray Jarray = dataObject.getJSONArray("questions");
        for (int i = 0; i < Jarray.length(); i++) {
                JSONObject Jasonobject = Jarray.getJSONObject(i);
                String question = Jasonobject.getString("question");
                String quizid=questionKey(Jasonobject.getString("questionid"), Jasonobject.getString("questionseq"));
                 if(!Jasonobject.getString("questiontype").equals("P")) {
                cc++;
                boolean valids=false;
                // Two hidden tick/cross pairs are made per question, one beside the label (ids
                // stc/stw+cc) and one beside the Validate button (vtc/vtw+cc). For cc=4 the ids
                // are stc4, stw4, vtc4 and vtw4.
                String rightholder="<span class='rightcheck' style='display:none;' id='stc"+cc+"'>\u2714</span><span class='wrongcheck' style='display:none;' id='stw"+cc+"'>\u2718</span>";
                String rightholderval="<span class='rightcheck' style='display:none;' id='vtc"+cc+"'>\u2714</span><span class='wrongcheck' style='display:none;' id='vtw"+cc+"'>\u2718</span>";
                if(valid.has(String.valueOf(cc))){
                    valids=valid.getBoolean(String.valueOf(cc));
                    if(valids){
                       boolean rightclr;
                        // The right-or-wrong rule matches buildResultPage: TX answers go through
                        // TestJSInterface.isRight, and other types need the stored string to equal
                        // the correct string exactly.
                        if(Jasonobject.has("answertype") && Jasonobject.getString("answertype").equals("TX")){
                            if(radiosobj.has(String.valueOf(cc)) && Jasonobject.has("correct") && 
                                Jasonobject.getString("correct").length()>0 && radiosobj.getString(String.valueOf(cc)).length()>0 &&
                                TestJSInterface.isRight("TX", Jasonobject.getString("correct"), radiosobj.getString(String.valueOf(cc))) ){
                                 rightclr=true;
                            }else{
                               rightclr=false;
                            }
                        }else{
                            if(radiosobj.has(String.valueOf(cc)) && Jasonobject.has("correct") && 
                         Jasonobject.getString("correct").equals(radiosobj.getString(String.valueOf(cc))) ){
                                rightclr=true;
                         }else{
                                rightclr=false;
                         }
                       }
                       // rightclr picks which span of each pair is shown with display:block. The
                       // other span stays in the page with display:none, keeping its id.
                       if(rightclr){
                           rightholder="<span class='rightcheck' style='display:block;' id='stc"+cc+"'>\u2714</span><span class='wrongcheck' style='display:none;' id='stw"+cc+"'>\u2718</span>";
                           rightholderval="<span class='rightcheck' style='display:block;' id='vtc"+cc+"'>\u2714</span><span class='wrongcheck' style='display:none;' id='vtw"+cc+"'>\u2718</span>";
                           
                       }else{
                           rightholder="<span class='rightcheck' style='display:none;' id='stc"+cc+"'>\u2714</span><span class='wrongcheck' style='display:block;' id='stw"+cc+"'>\u2718</span>";
                           rightholderval="<span class='rightcheck' style='display:none;' id='vtc"+cc+"'>\u2714</span><span class='wrongcheck' style='display:block;' id='vtw"+cc+"'>\u2718</span>";
                           
                       }
                    }
                }
                String []correctans=Jasonobject.has("correct")?Jasonobject.getString("correct").split(","):new String[]{};
                // The correct string is stored under cc, or an empty String[] when the question
                // has none.
                KConstants.currenTestAnswersObj.put(String.valueOf(cc), Jasonobject.has("correct")?Jasonobject.getString("correct"):new String[]{});
                String []chosans=radiosobj.has(String.valueOf(cc))?radiosobj.getString(String.valueOf(cc)).split(","):new String[]{};
                String answered=chosans.length>0?"answered":"nanswered";
                String reviewed1=toreview==null?"":(toreview.has("r"+cc) && toreview.getBoolean("r"+cc)?"checked ":"");
                testBuilder.append("<div class='question "+reviewed1+answered+"' qno='"+cc+"'><!--Question Start-->"
                        + "<div class='questiontext'><div class='qno' style='width:100%;display:flex;justify-content: space-between;'><span style='display:flex'>Question-"+cc+": "+rightholder+" "
                        + "</span></span> <img src='icons8-bug-48.png' height='25' style='float:right' onclick='reportbugHere("+jsStringAttr(quizid)+")' style='margin-left:5px;margin-right:5px;'></div>"
                        + question 
                        +"<div class='review'><label><input type='checkbox' name='r" + cc + "' onchange='onReviewChecked(this)' "+reviewed1+"/>Mark for review later</label></div></div>"
                        + "<div class='answerchoices "+answered+"'><!--answer choices Start-->");

                JSONArray Jarrays = Jasonobject.getJSONArray("answers");
                if(Jarrays.length()>1) {
                for (int j = 0; j < Jarrays.length(); j++) {
                    JSONObject anss = Jarrays.getJSONObject(j);
                    String checked="";
                    // Here checked holds the highlight class and checked1 the checked attribute,
                    // the reverse of their meaning in the other builders. The highlight appears
                    // only once the question has been validated.
                    if(valids) {
                        if(correctans.length>0){
                            if(Arrays.asList(correctans).contains(""+j)){
                                checked="radPrevCorrect";
                            }
                        }
                    }
                    String  checked1="";
                    if(chosans.length>0){
                        if(Arrays.asList(chosans).contains(""+j)){
                            checked1="checked";
                        }
                    }
                    if (Jasonobject.getString("answertype").equals("R")) {
                        testBuilder.append("<label><div class='anslabel'><div class='radiost "+checked+"'><input type='radio' name='"+cc+"' value='" + j + "' onchange='onCheckChecked(this)' "+checked1+"></div><div>" + anss.getString("text") + "</div></div></label>");

                    } else if (Jasonobject.getString("answertype").equals("C")) {
                        testBuilder.append("<label><div class='anslabel'><div class='radiost "+checked+"'><input type='checkbox' name='"+cc+"' value='" + j + "' onchange='onCheckChecked(this)' "+checked1+"></div><div>" + anss.getString("text") + "</div></div></label>");

                    }else if (Jasonobject.getString("answertype").equals("TR")) {
                        testBuilder.append("<div class='trdiv'><div> <b><u>"+anss.getString("fieldname")+"</u></b></div>");
                        JSONArray Jarrays1 = anss.getJSONArray("choices");
                        for (int k = 0; k < Jarrays1.length(); k++) {
                            // A TR highlight needs both a validated question and a j-th
                            // "field~choice" item in the answer key. When there is no such item,
                            // checked keeps its earlier value.
                            if(valids && correctans.length>0){
                                if(correctans.length>j){
                                    String trstr=(correctans[j]);
                                    String trstr1[]=trstr.split("~");
                                    if(trstr1[1].equals(String.valueOf(k))){
                                        checked="radPrevCorrect";
                                    }else{
                                        checked="";
                                    }
                                }
                            }
                               
                            // The user's TR pick is restored in the same way as in
                            // buildSavedTestPage.
                            if(chosans.length>j){
                                String trstr=(chosans[j]);
                                String trstr1[]=trstr.split("~");
                                if(trstr1[1].equals(String.valueOf(k))){
                                    checked1="checked";
                                }else{
                                    checked1="";
                                }
                            }
                            testBuilder.append("<label><div class='anslabel'><div class='radiost "+checked+"'>"
                                  + "<input type='radio' "+checked1+" name='c"+(cc)+""+(j)+"' class='cls"+cc+"' id='cls"+cc+"' value='" + (k) + "' qno='"+cc+"' onchange='onCheckChecked(this)' tra='true'>"
                                    + "</div><div>" + Jarrays1.getJSONObject(k).getString("text") + "</div></div></label>");
                        }
                        testBuilder.append("</div>");
                    }
                }
                } else {
                    if(!Jasonobject.getString("questiontype").equals("P")) {
                        if(Jasonobject.getString("answertype").equals("TX")) {
                                //answer textbox
                                if(radiosobj.has(String.valueOf(cc))){
                                // A hidden div with id ctw+cc holds the HTML-encoded correct
                                // answer next to the TX box. It is written whether or not the
                                // question has been validated, and stays hidden here.
                                testBuilder.append("<div class='anslabel'><div class='radiost'>Your Answer : <input type='text' name='"+cc+"'  onkeyup='onlynumbers(this);onCheckChecked(this)' type='number' inputmode='numeric' class='tinput' value='"+TextUtils.htmlEncode(radiosobj.getString(String.valueOf(cc)))+"'>"
                                        + "</div></div><div class='anslabel correctans'  style='display:none;' id='ctw"+cc+"'> Correct Ans is : "+TextUtils.htmlEncode(Jasonobject.optString("correct"))+"</div>");    
                            }else{
                                    testBuilder.append("<div class='anslabel'><div class='radiost'>Your Answer : <input type='text' name='"+cc+"'  onkeyup='onlynumbers(this);onCheckChecked(this)' type='number' inputmode='numeric' class='tinput'>"
                                          + "</div></div><div class='anslabel correctans' style='display:none;' id='ctw"+cc+"'> Correct Ans is : "+TextUtils.htmlEncode(Jasonobject.optString("correct"))+"</div>");    
                            }
                           
                        }
                    }
                }
                     testBuilder.append("</div> <!--answer choices end-->");
                     // The Validate button passes cc as a string literal to validateQuestion, and
                     // its second tick/cross pair sits right after it.
                     testBuilder.append("<div class='validatediv'><input type='button' value='Validate' class='validate' onclick='validateQuestion(\""+cc+"\")'/> "+rightholderval+"</div>");
                     // The solution is visible only for a validated question. Every question gets
                     // a solution block with id sol+cc, showing "N.A." when the solution is
                     // missing or empty, so there is always one to reveal.
                     String visible="style='display:"+(valids ?"block":"none")+";'";
                      if(Jasonobject.has("solution")){
                          if(Jasonobject.getString("solution").length()>0){
                                testBuilder.append("<div class='solution' "+visible+" id='sol"+cc+"'><div class='sno'>Solution: </div> "+Jasonobject.getString("solution")+"</div>");
                          }else{
                             testBuilder.append("<div class='solution' "+visible+" id='sol"+cc+"'><div class='sno'>Solution: </div> N.A. </div>");
                          }
                      }else{
                        testBuilder.append("<div class='solution' "+visible+" id='sol"+cc+"'><div class='sno'>Solution: </div> N.A. </div>");
                      }
                    testBuilder.append("</div><!--Question End-->");
                }
                else{
                   testBuilder.append("<!--para-->"
                            + "<div class='paratext' qno='"+(cc+1)+"'>"+question+"</div>");
                }
           }
                // The closing Restart button calls retakeTest(), the same as the button at the
                // top.
                testBuilder.append("</div><!--Listview End--><br><div class='submitdiv1'><input type='button' value='Restart' class='submit' onclick='retakeTest()'/></div><br></div>");
       testBuilder.append("<div class='ttoreview advert' style='display:none;'><strong>No Questions Marked for review</strong></div>");
       testBuilder.append("<div class='tunanswered advert' style='display:none;'><strong>All Questions Are Answered</strong></div>");
       testBuilder.append("<div class='tcorrect advert' style='display:none;'><strong>No Correct Answers found</strong></div>");
       testBuilder.append("<div class='twrong advert' style='display:none;'><strong>No Wrong Answers found</strong></div>");
                    testBuilder.append("<div class='advert'>You can take same test on our website for free @ <strong>www.testprep.example</strong></div>"
                            + "<br>");
                    testBuilder.append("<script src='myscript.js'></script>");
        testBuilder.append("<script src=\"sticky.js\"></script>");
        testBuilder.append("</body></htm>");
        }
            } catch (JSONException ex) { }
        return testBuilder.toString();
    
    }
}
