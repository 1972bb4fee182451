/*
 * Turns the school register's HTML pages, parsed with jsoup, and its JSON event feed into lists of
 * grades, attendance records, notices, subjects, activities and events. Pages show dates as day
 * and month only, so the instance methods take the year from mYear: months September to December
 * get mYear and January to August get mYear+1. Grade text goes through a GradeHelper, which
 * converts it to a percentage string, while letter grades become fixed negative values. The static
 * methods need no instance, and the nested classes hold the parsed values, with Event classifying
 * itself from keywords in its title.
 */
package zalbevik.android.gradehelper.Apis.ClasseViva;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import zalbevik.android.gradehelper.Models.Attendance;
import zalbevik.android.gradehelper.Models.Exam;
import zalbevik.android.gradehelper.Models.Grade;
import zalbevik.android.gradehelper.Models.Homework;
import zalbevik.android.gradehelper.Models.Item;
import zalbevik.android.gradehelper.Utilities.DateUtils;
import zalbevik.android.gradehelper.Utilities.GradeHelper.GradeHelper;
import zalbevik.android.gradehelper.Utilities.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ClasseVivaParser
{
    /**
     * Letter grades that parseGrade matches case-insensitively against the whole grade text.
     */
    private static final String SP_CH_O="O",
            SP_CH_D="D",
            SP_CH_B="B",
            SP_CH_S="S",
            SP_CH_I="I";
    /**
     * Negative values that replace the matching letter grades; parseGrade writes them as float
     * strings, so "O" becomes "-128.0".
     */
    private static final int SP_VAL_O=-128,
            SP_VAL_D=-127,
            SP_VAL_B=-126,
            SP_VAL_S=-125,
            SP_VAL_I=-124;

    /**
     * Shared parsers whose results carry the default year 1970; callers overwrite the year
     * afterwards from the month.
     */
    private static final SimpleDateFormat
            dayMonthFormat = new SimpleDateFormat("dd MMM", Locale.ITALY),
            monthParser = new SimpleDateFormat("MMM",Locale.ITALY);

    /**
     * Created on first use by getDateFormat and then reused by every parseDate call on this
     * instance.
     */
    private SimpleDateFormat dateFormat=null;
    private GradeHelper mGradeHelper;
    /**
     * The calendar year in which the school year begins, since September to December dates are
     * given this year and the remaining months get the next one.
     */
    private int mYear;

    ClasseVivaParser(int year)
    {
        // Every parsed date depends on this value, so it must match the year the parsed pages
        // belong to.
        this.mYear=year;

        this.mGradeHelper=GradeHelper.getHelper("system_10points_asc");
    }



    /**
     * Returns the text of the first element with class "scuola", capitalized, or an empty string
     * when the page has none.
     */
    public static String getSchool(Document document)
    {
        Element element=document.body().getElementsByClass("scuola").first();
        return element!=null?
                StringUtils.capitalize(element.text(),true,true):"";
    }

    /**
     * Gets the year from the link in the red centred cell of the first grid row in #data_table,
     * and returns null if any step along the way is missing or the digits don't parse.
     */
    static Integer getSchoolYear(Document document)
    {
        Integer schoolYear=null;

        Element table=document.body().select("#data_table tr.griglia.rigtab").first();
        if(table!=null)
        {
            Element linkCell=table.select("td.griglia_red.center").first();
            if(linkCell!=null)
            {
                Element link=linkCell.getElementsByTag("a").first();
                if(link!=null)
                {
                    String href=link.attr("href");

                    String targetString = "https://web";
                    // The offset points just past the prefix; for example, if the two characters
                    // after it are "17", the result is 2000 + 17 + 1 = 2018.
                    int offset = href.indexOf(targetString) + targetString.length();
                    if(href.length()>=offset+2)
                    {
                        String year=href.substring(offset, offset + 2);
                        Integer parsedInt=null;
                        try {
                            parsedInt=Integer.parseInt(year);
                        }catch (Exception e){ }
                        if(parsedInt!=null) schoolYear=2000 + parsedInt + 1;
                    }
                }
            }
        }

        return schoolYear;
    }
    /**
     * Returns the calendar year in which the school year containing the date began: 10 Oct 2017
     * gives 2017 and 15 Mar 2018 also gives 2017.
     */
    static int getSchoolYear(Date date)
    {
        Calendar c=Calendar.getInstance();
        c.setTime(date);
        int month=c.get(Calendar.MONTH);
        int year=c.get(Calendar.YEAR);

        // Calendar months are zero-based, so 8 to 11 are September to December.
        if(month>=8&&month<=11) return year;
        else return year-1;
    }


    /**
     * Walks the rows of #data_table_2 in order; a row whose first cell contains a letter is a
     * subject header, and the grade rows after it take that subject until the next header.
     */
    ArrayList<Grade> parseGrades(@NonNull Document document)
    {
        Elements rows=document.select("#data_table_2 tr");
        ArrayList<Grade> parsedGrades=new ArrayList<>();

        String subjectTitle="";

        for(Element r:rows)
        {
            // The placeholder row is skipped entirely, so it neither changes the subject nor adds
            // a grade.
            if(!r.id().equals("placeholder_row"))
            {
                Element subjectElement=r.children().select("td").first();
                if(subjectElement!=null&&Pattern.compile("[a-zA-Z]")
                        .matcher(subjectElement.text()).find())
                {
                    subjectTitle=StringUtils.capitalize(subjectElement.text(),false,true);
                }
                else if(subjectElement!=null)
                {
                    // Any malformed grade row throws here and is caught below, which drops only
                    // that row and leaves the rest of the table to be parsed.
                    try
                    {
                        if(r.children().size()<2) throw new Exception("Failed to parse grades");
                        Element targetColumn=r.children().get(1);
                        if(targetColumn==null) throw new Exception("Failed to parse grades");

                        Element gradeElement=targetColumn.children().select("div p").first();
                        Element titleElement=targetColumn.children().select("p").first();

                        if(gradeElement==null||titleElement==null) throw new Exception("Failed to parse grades");

                        // Spaces are removed before splitting, so "Scritto - 12/10" becomes
                        // "Scritto-12/10" and splits into the type "Scritto" and the date "12/10";
                        // any other number of dashes rejects the row.
                        String string=titleElement.text().replace(" ","");
                        String[] array=string.split("-");
                        if(array.length!=2) throw new Exception("Failed to parse grades");

                        String note="";
                        // The note comes from the fourth column and is kept only when it contains
                        // at least one letter, so a cell holding only symbols or digits gives an
                        // empty note.
                        if(r.children().size()>=4)
                        {
                            Element note2 = r.children().get(3).children()
                                    .select("div span").first();

                            if(note2!=null&&Pattern.compile("[a-zA-Z]").matcher(note2.text()).find())
                                note=note2.text();
                        }

                        Grade parsedGrade = new Grade.Builder()
                                .setGrade(parseGrade(gradeElement.text()))
                                .setSubject(subjectTitle).setType(parseType(array[0]))
                                .setDate(parseDate(array[1])).setNote(note).build();
                        parsedGrades.add(parsedGrade);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return parsedGrades;
    }
    /**
     * Converts one grade's text to a string: a sentinel for the letter grades, else GradeHelper's
     * percentage of the numeric value, else the cleaned text in upper case.
     */
    private String parseGrade(String element)
    {
        String grade;

        Integer specialValue=null;
        switch(element.toUpperCase())
        {
            case SP_CH_O: specialValue=SP_VAL_O; break;
            case SP_CH_D: specialValue=SP_VAL_D; break;
            case SP_CH_B: specialValue=SP_VAL_B; break;
            case SP_CH_S: specialValue=SP_VAL_S; break;
            case SP_CH_I: specialValue=SP_VAL_I; break;
        }

        if(specialValue!=null) grade=Float.toString(specialValue);
        else
        {
            // The modifiers add up, so "7½" counts as 7.5, "6+" as 6.25 and "6-" as 5.75.
            float addValue=0;
            if(element.contains("½")) addValue+=0.5f;
            if(element.contains("+")) addValue+=0.25f;
            if(element.contains("-")) addValue-=0.25f;

            // Removing every "-" also means the text can never parse as a negative number.
            String rawGrade=element.replace("½","").replace("+","").replace("-","");

            if(rawGrade.contains("/"))
            {
                String[] split=rawGrade.split("/");
                if(split.length==2)
                {
                    Integer integer1=null;
                    Integer integer2=null;

                    try
                    {
                        integer1=Integer.parseInt(split[0]);
                        integer2=Integer.parseInt(split[1]);
                    }
                    catch (Exception e){ }

                    if(integer1!=null&&integer2!=null)
                    {
                        // Only a pair of consecutive numbers counts: "6/7" becomes 6 with 0.75
                        // added, giving 6.75, and this replaces any earlier modifier. A pair such
                        // as "6/8" stays as it is and fails to parse below.
                        boolean isSpecialDivision=integer1+1==integer2;
                        if(isSpecialDivision)
                        {
                            rawGrade=Integer.toString(integer1);
                            addValue=0.75f;
                        }

                    }
                }
            }

            // A decimal comma is accepted, so "6,5" parses as 6.5.
            String number=rawGrade.replace(",",".");

            Float parsed=null;
            try
            {
                parsed=Float.parseFloat(number);
            }
            catch(Exception e){ }

            String gradeValue = null;
            if(parsed!=null)
            {
                try
                {
                    gradeValue=Float.toString(mGradeHelper.getPercentage(Float.toString(parsed+addValue)));
                }
                catch (Exception e)
                {
                    gradeValue=null;
                }
            }

            // When the number didn't parse or the helper failed, the cleaned text is returned in
            // upper case; for example "6/8" is returned as "6/8".
            if(gradeValue==null|| gradeValue.isEmpty())
            {
                gradeValue = number.toUpperCase();
            }

            grade=gradeValue;
        }

        return grade;
    }
    /**
     * Case-insensitive keyword checks in a fixed order, so a title containing both "scritto" and
     * "orale" is WRITTEN, and one with none of the keywords is OTHER.
     */
    private Grade.Type parseType(final String element)
    {
        return element.toLowerCase().contains("scritto")?Grade.Type.WRITTEN:
                element.toLowerCase().contains("orale")?Grade.Type.ORAL:
                        element.toLowerCase().contains("pratico")?Grade.Type.PRACTICAL:
                                Grade.Type.OTHER;
    }
    /**
     * Parses "dd/MM" and then sets the year from the month, so "12/10" gives 12 October mYear and
     * "15/02" gives 15 February mYear+1; text that doesn't parse gives null.
     */
    private Date parseDate(final String element)
    {
        Date parsed=null;
        try
        {
            SimpleDateFormat f=getDateFormat();
            parsed=f.parse(element);
        }
        catch(ParseException e)
        {
            parsed=null;
        }

        if(parsed!=null)
        {
            Calendar c=Calendar.getInstance();
            c.setTime(parsed);
            int month=c.get(Calendar.MONTH);
            if(month>=8&&month<=11)
                c.set(Calendar.YEAR,mYear);
            else
                c.set(Calendar.YEAR,mYear+1);
            parsed=c.getTime();
        }

        return parsed;
    }

    /**
     * Starts with the delays and early exits, then adds one absence for each calendar cell marked
     * "A", so the list holds the delays and exits first.
     */
    ArrayList<Attendance> parseAttendance(Document document)
    {
        ArrayList<Attendance> array=parseDelaysAndExits(document);

        // Each row is one month: the first cell names it, and its day cells follow in order.
        Elements trList = document.select("#skeda_calendario > tbody > tr.rigtab");
        for(Element content:trList)
        {
            Element monthElement=content.children().first();
            if(monthElement!=null)
            {
                Date parsedDate=null;
                try
                {
                    // The month name is read in the Italian locale; a row whose name doesn't parse
                    // is skipped with no records added.
                    parsedDate=monthParser.parse(monthElement.text());
                }catch(ParseException e)
                {
                    e.printStackTrace();
                }
                if(parsedDate!=null)
                {
                    Calendar c=Calendar.getInstance();
                    c.setTime(parsedDate);
                    int month=c.get(Calendar.MONTH);
                    int year;
                    if(month>=8&&month<=11)
                        year=mYear;
                    else
                        year=mYear+1;

                    // Days are counted by position, so the n-th td.rigtab cell in the row is day n
                    // of that month.
                    int day=0;
                    Elements tds=content.select("td.rigtab");
                    for(Element td:tds)
                    {
                        day++;
                        Element font=td.getElementsByTag("font").first();
                        Element div=td.getElementsByTag("div").first();
                        if(div!=null)
                        {
                           switch(div.text())
                           {
                               case "A":
                               {
                                   // Clearing first drops the fields left from the parsed month
                                   // name, so the date is midnight of that day with only day,
                                   // month and year set.
                                   c.clear();
                                   c.set(Calendar.DAY_OF_MONTH,day);
                                   c.set(Calendar.MONTH,month);
                                   c.set(Calendar.YEAR,year);

                                   boolean justified;

                                   // An absence is unjustified only when the cell's font text
                                   // reads "ng" (case-insensitive); a missing font element counts
                                   // as justified.
                                   if(font!=null)
                                   {
                                       String str=font.text().toLowerCase();
                                       justified=!str.equals("ng");
                                   }
                                   else justified=true;

                                   try
                                   {
                                       Attendance item=new Attendance.Builder().type(Attendance.Type.ABSENCE)
                                               .date(c.getTime()).justified(justified?1:0).build();
                                       array.add(item);
                                   } catch (Exception ignored) {}

                                   break;
                               }
                               // Cells marked "R" and "U" add nothing here; delays and exits come
                               // from parseDelaysAndExits.
                               case "R":
                               {
                                   break;
                               }
                               case "U":
                               {
                                   break;
                               }
                           }
                       }
                    }
                }
            }
        }

        return array;
    }

    /**
     * Returns the text of the second p in each data column, keyed on the exact cell count: five
     * cells give three values from columns 1 to 3, and four cells give two values from columns 1
     * and 2. Any other shape throws so the caller skips the row.
     */
    private static String[] parseAttendanceRow(Element element, @NonNull Attendance.Type type) throws Exception
    {
        String[] data;
        Elements tds;
        switch (type)
        {
            case ABSENCE:
                tds=element.getElementsByTag("td");
                if(tds.size()!=5) throw new Exception("Row is not valid");
                data=new String[3];

                Elements ps=tds.get(1).getElementsByTag("p");
                if(ps.size()!=2) throw new Exception("Row is not valid");
                data[0]=ps.get(1).text();

                ps=tds.get(2).getElementsByTag("p");
                if(ps.size()!=2) throw new Exception("Row is not valid");
                data[1]=ps.get(1).text();

                ps=tds.get(3).getElementsByTag("p");
                if(ps.size()!=2) throw new Exception("Row is not valid");
                data[2]=ps.get(1).text();

                break;
            case EARLY_EXIT:
            case DELAY:
                tds=element.getElementsByTag("td");
                if(tds.size()!=4) throw new Exception("Row is not valid");
                data=new String[2];

                ps=tds.get(1).getElementsByTag("p");
                if(ps.size()!=2) throw new Exception("Row is not valid");
                data[0]=ps.get(1).text();

                ps=tds.get(2).getElementsByTag("p");
                if(ps.size()!=2) throw new Exception("Row is not valid");
                data[1]=ps.get(1).text();

                break;
            default:
                throw new Exception("Kind is not valid");
        }

        return data;
    }

    /**
     * Reads four nested tables from #skeda_eventi: outer rows 4 and 6 (zero-based) and columns 3
     * for delays and 5 for early exits. Records from the row 6 tables are marked justified and
     * those from the row 4 tables are not.
     */
    private ArrayList<Attendance> parseDelaysAndExits(Document doc)
    {
        ArrayList<Attendance> array = new ArrayList<>();

        boolean isOdd;
        Elements rows;

        rows = doc.select("#skeda_eventi > tbody > tr:eq(4) > td:eq(3) > table.griglia_tab > tbody > tr");
        isOdd = false;
        array.addAll(generateAttendanceItem(rows, Attendance.Type.DELAY, isOdd));

        rows = doc.select("#skeda_eventi > tbody > tr:eq(6) > td:eq(3) > table.griglia_tab > tbody > tr");
        isOdd = true;
        array.addAll(generateAttendanceItem(rows, Attendance.Type.DELAY, isOdd));

        rows = doc.select("#skeda_eventi > tbody > tr:eq(4) > td:eq(5) > table.griglia_tab > tbody > tr");
        isOdd = false;
        array.addAll(generateAttendanceItem(rows, Attendance.Type.EARLY_EXIT, isOdd));

        rows = doc.select("#skeda_eventi > tbody > tr:eq(6) > td:eq(5) > table.griglia_tab > tbody > tr");
        isOdd = true;
        array.addAll(generateAttendanceItem(rows, Attendance.Type.EARLY_EXIT, isOdd));

        return array;
    }
    /**
     * Builds one record for each row that parseAttendanceRow accepts and whose first value parses
     * as an Italian "dd MMM" date; any other row is skipped after its stack trace is printed.
     */
    private ArrayList<Attendance> generateAttendanceItem(final Elements rows, final Attendance.Type type, boolean isOdd)
    {
        ArrayList<Attendance> array=new ArrayList<>();

        for(Element row:rows)
        {
            String[] data=null;

            try
            {
                data=parseAttendanceRow(row,type);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if(data!=null)
            {
                Date parsedDate=null;
                try
                {
                    parsedDate=dayMonthFormat.parse(data[0]);
                }
                catch(ParseException e)
                {
                    e.printStackTrace();
                }

                if(parsedDate!=null)
                {
                    Calendar c=Calendar.getInstance();
                    c.setTime(parsedDate);

                    int month=c.get(Calendar.MONTH);
                    int year;
                    // The same month rule as parseDate: 3 November gives mYear, 3 March gives
                    // mYear+1.
                    if(month>=8&&month<=11)
                        year=mYear;
                    else
                        year=mYear+1;
                    c.set(Calendar.YEAR,year);

                    Attendance.Builder builder=new Attendance.Builder()
                            .type(type)
                            .date(DateUtils.getSQLDateFormat().format(c.getTime()))
                            .justified(isOdd?1:0);

                    if(type==Attendance.Type.DELAY||type==Attendance.Type.EARLY_EXIT)
                    {
                        Integer hours=null;

                        try
                        {
                            // The hour is the text before "°", so "2° ora" gives 2; when the
                            // symbol is missing or the text isn't a number, the hour falls back to
                            // 1.
                            String hour=data[1].substring(0,data[1].indexOf("°"));
                            hours=Integer.parseInt(hour);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        builder=builder.hour(hours!=null?hours:1);
                    }

                    array.add(builder.build());
                }
            }
        }
        return array;
    }


    /**
     * Body children come in groups of nine: index 5 is the title, 6 the type, 7 the date and 8
     * holds the comunicazione_id attribute. A notice is stored when the next group begins at
     * index 0; the last group is stored once the loop ends.
     */
    static ArrayList<Notice> parseNotices_v2(@NonNull Document document)
    {
        ArrayList<Notice> array=new ArrayList<>();
        String title=null, type=null, id=null, date=null;
        Elements elements=document.body().children();

        for(int i=0;i<elements.size();i++)
        {
            Element e=elements.get(i);

            switch(i%9)
            {
                case 0:
                    // A group missing any of its four values is dropped, for example one that ends
                    // before index 8 and so has no id.
                    if(title!=null&&type!=null&&id!=null&&date!=null)
                        array.add(new Notice(title,type,id,date));

                    title=null;
                    type=null;
                    id=null;
                    date=null;

                    break;
                case 5: title = StringUtils.capitalize(e.text()); break;
                case 6: type=e.text(); break;
                case 7: date=e.text(); break;
                case 8:
                    id=e.attr("comunicazione_id");
                    // An empty attribute counts as missing, so that group won't be stored.
                    if(id.isEmpty()) id=null;
                    break;
            }
        }

        if(title!=null&&type!=null&&id!=null&&date!=null)
            array.add(new Notice(title,type,id,date));

        return array;
    }

    /**
     * Reads the div.materia cells in the second row of #data_table; a cell missing any of the
     * title, materia_id or autori_id attributes is skipped.
     */
    static ArrayList<Subject> parseSubjects(@NonNull Document document)
    {
        ArrayList<Subject> subjects=new ArrayList<>();

        Elements e=document.select(
                "#data_table > tbody > tr:eq(1) > td > div.materia");
        for(Element element:e)
        {
            if(element.hasAttr("title")&&element.hasAttr("materia_id")&&element.hasAttr("autori_id"))
                subjects.add(new Subject(StringUtils.capitalize(element.attr("title"), false, true),
                        element.attr("materia_id"), element.attr("autori_id")));
        }

        return subjects;
    }

    /**
     * Splits the body HTML on a run of seven spaces and skips the first piece. In each remaining
     * piece the teacher is the text up to the first newline, the date is the text between the
     * first ">" and the next "<", and the title is everything after the following ">".
     */
    static ArrayList<Activity> parseActivities(@NonNull Document document)
    {
        ArrayList<Activity> array=new ArrayList<>();

        String raw=document.body().html();
        String[] array1=raw.split("       ");
        if(array1!=null)
        {
            int start,end;
            for(int i=1;i<array1.length;i++)
            {
                try
                {
                    String value=array1[i].trim();

                    start=0;
                    end=value.indexOf("\n");
                    String teacher=StringUtils.capitalize(value
                            .substring(start, end).trim(), true, true);

                    start=value.indexOf(">");
                    end=value.indexOf("<",start);
                    String date=value.substring(start+1,end).trim();

                    String title=value.substring(value.indexOf(">",end)+1).trim();

                    array.add(new Activity(title,date,teacher));
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return array;
    }


    /**
     * Returns null when the raw text is not a JSON array, and otherwise a list that skips any
     * object missing an integer "id" or a "title" or "start" string.
     */
    static ArrayList<Event> parseEvents(@NonNull String raw)
    {
        ArrayList<Event> array=null;

        JSONArray jArray=null;
        try
        {
            jArray=new JSONArray(raw);
        } catch (JSONException ignored) {}

        if(jArray != null)
        {
            array = new ArrayList<>(jArray.length());
            for(int i=0;i<jArray.length();i++)
            {
                try
                {
                    JSONObject jobj = jArray.getJSONObject(i);
                    int id = jobj.getInt("id");
                    String title = jobj.getString("title");
                    String date = jobj.getString("start");

                    Event event = new Event(id, title, date);
                    array.add(event);
                } catch (JSONException ignored) {}
            }
        }

        return array;
    }



    /**
     * Builds the "dd/MM" parser on first call and then returns that same instance each time.
     */
    public SimpleDateFormat getDateFormat()
    {
        if(this.dateFormat==null) this.dateFormat=new SimpleDateFormat("dd/MM", Locale.ITALY);
        return this.dateFormat;
    }







    /**
     * A notice as read by parseNotices_v2, with the date kept as raw text until getDate parses it.
     */
    public static class Notice
    {
        private String title, type, id, date;

        /**
         * Shared by every Notice and created on the first getDate call.
         */
        private static SimpleDateFormat format=null;

        Notice(String title, String type, String id, String date)
        {
            this.title = title;
            this.type = type;
            this.id = id;
            this.date = date;
        }


        public String getTitle() { return this.title; }
        public String getType() { return this.type; }
        public String getId() { return this.id; }
        /**
         * Parses the stored "dd/MM/yyyy" text each time it is called and returns null when it
         * doesn't match.
         */
        public Date getDate()
        {
            if(format==null) format=new SimpleDateFormat("dd/MM/yyyy",Locale.ITALY);

            Date parsed=null;
            try
            {
                parsed=format.parse(date);
            }catch(Exception e) {parsed=null;}
            return parsed;
        }
    }
    /**
     * An activity stored as three strings; it can be passed in a Parcel, and its date is parsed on
     * request with the "dd-MM-yyyy" pattern.
     */
    public static class Activity implements Parcelable
    {
        private String title,date,teacher;
        private static SimpleDateFormat format=null;

        public Activity(@NonNull String title, @NonNull String date, @NonNull String teacher)
        {
            this.title = title;
            this.date = date;
            this.teacher = teacher;
        }
        /**
         * Reads the three strings in the order writeToParcel writes them (title, date, teacher),
         * so the two methods must change together.
         */
        public Activity(Parcel in)
        {
            String[] array=new String[3];
            in.readStringArray(array);

            title=array[0];
            date=array[1];
            teacher=array[2];
        }


        public String getTitle() { return title; }
        /**
         * Returns null when the stored date text doesn't match "dd-MM-yyyy".
         */
        public Date getDate()
        {
            if(format==null) format=new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);

            Date parsed=null;
            try
            {
                parsed=format.parse(date);
            }catch(Exception e) { parsed=null; }
            return parsed;
        }
        public String getTeacher() { return teacher; }


        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        { dest.writeStringArray(new String[] {title,date,teacher}); }

        public static final Parcelable.Creator CREATOR=new Parcelable.Creator()
        {
            @Override
            public Activity createFromParcel(Parcel source) { return new Activity(source); }

            @Override
            public Activity[] newArray(int size) { return new Activity[size]; }
        };
    }
    public static class Subject
    {
        /**
         * The id comes from the materia_id attribute and authorId from autori_id.
         */
        private String title, id, authorId;

        public Subject(String title, String id, String authorId)
        {
            this.title = title;
            this.id = id;
            this.authorId = authorId;
        }

        public String getTitle() { return this.title; }
        public String getId() { return this.id; }
        public String getAuthorId() { return this.authorId; }
    }
    /**
     * A calendar event whose type is worked out from keywords in its title when it is built, and
     * which can be turned into a Bundle or an Item.
     */
    public static class Event
    {
        private int id;
        private String title,date;
        private ClasseVivaParser.Event.Type type;

        public enum Type
        {
            HOMEWORK,WRITTEN_EXAM,ORAL_EXAM;
        }

        public Event(int id, @NonNull String title, @NonNull String date)
        {
            this.id=id;
            this.title=title;
            this.date=date;

            // Set the appropriate type
            this.type= Formatter.getType(this.title);
        }

        public String getTitle() { return title; }
        public ClasseVivaParser.Event.Type getType() { return type; }
        public String getDate() { return date; }

        /**
         * Homework puts its date under "DueBy"; exams put it under "Date", with "Type" set to 0
         * for written and 1 for oral, the same codes toItem passes to Exam.
         */
        public Bundle toBundle()
        {
            Bundle b=new Bundle();
            b.putString("Title",title);
            switch(getType())
            {
                case HOMEWORK: b.putString("DueBy",date); break;
                case WRITTEN_EXAM:
                    b.putString("Date",date);
                    b.putInt("Type",0);
                    break;
                case ORAL_EXAM:
                    b.putString("Date",date);
                    b.putInt("Type",1);
                    break;
            }

            return b;
        }

        /**
         * Builds a Homework or an Exam with an empty subject, because the event feed has no
         * subject field.
         */
        public Item toItem()
        {
            Item item;

            switch(getType())
            {
                case HOMEWORK:
                    item=new Homework.Builder().title(title).subject("")
                            .dueBy(date).build();
                    break;
                case WRITTEN_EXAM:
                    item=new Exam.Builder().title(title).subject("")
                            .date(date).type(0).build();
                    break;
                case ORAL_EXAM:
                    item=new Exam.Builder().title(title).subject("")
                            .date(date).type(1).build();
                    break;
                default:
                    item=null;
                    break;
            }

            return item;
        }

        /**
         * Keyword matching against the event title, with each keyword list built on first use.
         */
        private static class Formatter
        {
            static String[] homeworkList=null;
            static String[] writtenList=null;
            static String[] oralList=null;

            /**
             * The oral keywords are checked before the written ones, so a title containing both
             * "verifica" and "interrogazione" is an oral exam, and a title matching neither is
             * treated as homework.
             */
            public static Type getType(String input)
            {
                return isOralExam(input)?Type.ORAL_EXAM:
                        isWrittenExam(input)?Type.WRITTEN_EXAM:
                                Type.HOMEWORK;
            }

            private static boolean isHomework(String input)
            {
                if(homeworkList==null)
                    homeworkList=new String[] {"compito","compiti"
                            ,"esercizio","esercizi"};

                return containsAny(input, homeworkList);
            }
            private static boolean isWrittenExam(String input)
            {
                if(writtenList==null)
                    writtenList=new String[] {"verifica","verifiche"};

                return containsAny(input, writtenList);
            }
            private static boolean isOralExam(String input)
            {
                if(oralList==null)
                    oralList=new String[] {"interrogazione","interrogazioni"};

                return containsAny(input, oralList);
            }
            /**
             * Case-insensitive substring test on the input that stops at the first keyword found,
             * so "Verifica di storia" matches "verifica".
             */
            private static boolean containsAny(String input, String[] array)
            {
                boolean found=false;

                String a=input.toLowerCase();
                for(String b:array)
                    if(a.contains(b))
                    {
                        found=true;
                        break;
                    }

                return found;
            }
        }
    }
}
