/*
 * Builds the full HTML page for the test index from the JSON in KConstants.indexDataJSON. Each
 * top-level entry becomes a section, each group becomes a collapsible accordion, and each test
 * becomes a clickable row whose badge class comes from TestResultHelper, so the page reflects the
 * progress saved when it was built. Inline JavaScript toggles the accordions and sends the chosen
 * file name and title to a JSInterface object, which the hosting WebView must expose.
 */
package com.cyrilio.commonlibrary;

import app.exam.ui.TestResultHelper;

import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexHelperClass {

    /**
     * Returns the whole page as one string; the activity is needed only to read each test's saved
     * status.
     */
    public static String getMasterTableList(final AppCompatActivity activity) {
        StringBuilder htmlpage = new StringBuilder();
        htmlpage.append("<html>");
        htmlpage.append("<html><head><title>quizapp_index</title><meta charset='utf-8'><meta http-equiv='X-UA-Compatible' content='IE=edge,chrome=1'><meta name='viewport' content='width=device-width,minimum-scale=1,maximum-scale=1'>");
        StringBuilder css = new StringBuilder();
        css.append("<style>");
        css.append("html { width: 100%; margin: auto; padding: 0px;padding-top:10px;}");

        css.append("body {font-family: Arial, Helvetica, sans-serif; font-size:1.2rem;background-color:#143B59; padding: 0px;margin:0px;}");

        css.append("section {background-color:#143B59;color:#FFFFFF; }");

        css.append(".sectionhead {text-transform: uppercase; text-align:center;padding: 10px; border-bottom: 0px solid#808080; font-weight:bold;font-size:1.1rem;}");

        css.append(".sectionbody{}");
        css.append(".accordianhead:active{background-color:#e9f0f5;color:#143B59}");
        css.append(".accordian {border-radius:0px;background-color:#FFFFFF;}");

        css.append(".accordianhead {font-size:1.3rem;display: flex;justify-content: space-between;border-bottom: 1px solid #143B59;padding: 10px;align-items: center; color:#143B59;background-color:#FFFFFF;padding-right:15px;}");

        // Arrow rotation depends on the collapsed or expanded class set on the enclosing accordion
        // div.
        css.append("/*Arrow Images*/.collapsed .accordianimg {transform: rotate(90deg);}");
        css.append(".expanded .accordianimg {transform: rotate(-90deg);}");

        css.append(".accordianimg {font-size:1.6rem;-webkit-transition: -webkit-transform 0.33s ease-in-out; -ms-transition: -ms-transform 0.33s ease-in-out;transition: transform 0.33s ease-in-out; padding-left:5px; }");

        css.append(".listimg {font-size: 1.4rem;} /*Arrow Images*/");

        css.append(".listitem:active{background-color:#efefef;color:#143B59}");
        css.append(".listitem {display: flex;justify-content: space-between;border-bottom: 1px solid gray;padding: 10px;background-color: #fafad2; color:#000000;align-items: center;}");

        css.append(".collapsed .accordianbody {opacity: 0; -webkit-transition: opacity 0.33s ease-in; -o-transition: opacity 0.33s ease-in; transition: opacity  0.33s ease-in; }");
        css.append(".expanded .accordianbody { -webkit-transition: opacity  0.33s ease-out; -o-transition: opacity  0.33s ease-out; transition: opacity  0.33s ease-out; opacity: 1;}");
        // The hide/show classes control whether the body is displayed, and collapsed/expanded
        // drive the opacity fade; toggleDisplay switches both pairs.
        css.append(".hide .accordianbody{ display: none; }");
        css.append(".show .accordianbody{ display: block;}");
        // These three class names match the strings returned by TestResultHelper.getTestStatus and
        // give each status its badge colour.
        css.append(".learntestsave{ padding-right: 5px;padding-left: 5px;border-radius: 0px;background-color: #ff7a43;}");
        css.append(".fulltestfinish{padding-right: 5px;padding-left: 5px;border-radius: 0px;background-color: #00ff3f;}");
        css.append(".fulltestsave{padding-right: 5px;padding-left: 5px;border-radius: 0px;background-color: #aa7aff;}");
        css.append(".topradius{ border-top-right-radius: 0px;border-top-left-radius: 0px;}");
        css.append(".bottomradius{ border-bottom-left-radius: 0px;border-bottom-right-radius: 0px; }");
        css.append(".expanded .bottomradius { border-bottom-left-radius: 0px !important; border-bottom-right-radius: 0px !important; }");
        css.append(".accordian:last-child .listitem:last-child { border-bottom-left-radius: 0px; border-bottom-right-radius: 0px;  }");
        css.append("</style>");
        htmlpage.append(css.toString());
        StringBuilder jsScriptContent = new StringBuilder();
        jsScriptContent.append("<script>");
        // On closing, toggleDisplay fades the body first (collapsed) and hides it after 500 ms. On
        // opening, it makes the body displayable first and starts the fade-in after 200 ms, so the
        // opacity transition runs while the body is shown.
        jsScriptContent.append("function toggleDisplay(id, vent) { if (id.parentNode.classList.contains('show')) { id.parentNode.classList.add('collapsed'); id.parentNode.classList.remove('expanded'); setTimeout(function(id){ id.parentNode.classList.remove('show'); id.parentNode.classList.add('hide'); }, 500, id); }else{   id.parentNode.classList.remove('hide');   id.parentNode.classList.add('show'); setTimeout(function(id){  id.parentNode.classList.add('expanded'); id.parentNode.classList.remove('collapsed');   },200, id);} }");
        // openTestFor packs the file name and title into a JSON string and passes it to
        // JSInterface.openTestUsing, which must be registered on the WebView under that name.
        jsScriptContent.append("function openTestFor(filename,testTitle){ console.log('click event fired');var obj={};obj['filename']=filename;obj['testTitle']=testTitle; var jsonString = (JSON.stringify(obj)); console.log('before the call..'); JSInterface.openTestUsing(jsonString);}");
        // updateStyle finds a row's badge span by its file-name id and resets its classes to
        // listimg plus the given status.
        jsScriptContent.append("function updateStyle(fname, style){ console.log(fname);console.log(style);var element = document.getElementById(fname); element.className = 'listimg'; element.classList.add(style) }");
        jsScriptContent.append("</script>");
        htmlpage.append(jsScriptContent.toString());
        htmlpage.append("</head>");
        htmlpage.append("<body>");
        // now add index dynamic content
        try {
            // Bad JSON or a missing key throws and jumps to the catch below, so sections appended
            // before the failure stay in the page.
            JSONArray listArray = new JSONArray(KConstants.indexDataJSON);
            for (int i = 0; i < listArray.length(); i++) {
                htmlpage.append("<section class='section'>");
                JSONObject listSectionObj = listArray.getJSONObject(i);
                htmlpage.append("<div class='sectionhead'>" + listSectionObj.getString("sectiontitle") + "</div>");
                htmlpage.append("<div class='sectionbody'>");
                JSONArray sectionDetailsArray = listSectionObj.getJSONArray("sectiondetails");
                // cnt is the group's 1-based position: the first group gets topradius and the last
                // gets bottomradius. With three groups that gives top, plain, bottom; a single
                // group takes the first branch and gets only topradius.
                int cnt = 1;
                for (int j = 0; j < sectionDetailsArray.length(); j++) {
                    JSONObject sectionItemObj = sectionDetailsArray.getJSONObject(j);
                    // Each group's initial open state comes from its "expanded" flag and uses the
                    // class pairs that the CSS and toggleDisplay expect.
                    if (sectionItemObj.getBoolean("expanded")) {
                        htmlpage.append("<div class='accordian show expanded'>");
                    } else {
                        htmlpage.append("<div class='accordian hide collapsed'>");
                    }
                    if (cnt == 1) {
                        htmlpage.append("<div class='accordianhead topradius' onclick='toggleDisplay(this,event)'>");
                    } else if (cnt == sectionDetailsArray.length()) {
                        htmlpage.append("<div class='accordianhead bottomradius' onclick='toggleDisplay(this,event)'>");
                    } else {
                        htmlpage.append("<div class='accordianhead' onclick='toggleDisplay(this,event)'>");
                    }
                    cnt += 1;
                    htmlpage.append("<span class='accordiantitle'>" + sectionItemObj.getString("listgrouptitle") + "</span>" + "<span class='accordianimg'>" + " \u203a " + "</span>");
                    htmlpage.append("</div>");
                    htmlpage.append("<div class='accordianbody'>");
                    // Code to add list items .
                    JSONArray listItemsArray = sectionItemObj.getJSONArray("listitems");
                    for (int k = 0; k < listItemsArray.length(); k++) {
                        JSONObject listItemObj = listItemsArray.getJSONObject(k);

                        // File name and title are JSON-quoted to form JavaScript string literals,
                        // then HTML-encoded because they sit inside an attribute. For example,
                        // "a.json","Unit 1" is written with &quot; entities, and the browser
                        // decodes it back before running the onclick.
                        htmlpage.append("<div class='listitem' onclick='openTestFor(" + TextUtils.htmlEncode(JSONObject.quote(listItemObj.getString("filename")) + "," + JSONObject.quote(listItemObj.getString("listtitle"))) + ")'>");
                        htmlpage.append("<span class='listtitle'>" + listItemObj.getString("listtitle") + "</span>");
                        // The status is looked up per row by file name; an empty result leaves
                        // only the plain listimg class.
                        String styleStr = TestResultHelper.getTestStatus(activity, listItemObj.getString("filename"));
                        // Possible styles: learntestsave, fulltestfinish, fulltestsave or none
                        htmlpage.append("<span id='" + TextUtils.htmlEncode(listItemObj.getString("filename")) + "' class='listimg " + styleStr + "'>" + " \u203a " + "</span>");
                        htmlpage.append("</div> <!--List Item End-->");
                    }
                    htmlpage.append("</div><!-- Accordian body end-->");
                    htmlpage.append("</div><!--Accordian End-->");
                }
                htmlpage.append("</div><!--Section Body End-->");
                htmlpage.append("</section>");
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
        // This is reached whether or not parsing failed, so the body and html tags are always
        // closed.
        htmlpage.append("</body>");
        htmlpage.append("</html>");
        return htmlpage.toString();
    }

}
