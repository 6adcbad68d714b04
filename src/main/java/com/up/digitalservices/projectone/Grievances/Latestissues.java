/*
 * Shows every complaint fetched from a server page as a list, with the last complaint in the
 * response shown first. Each onResume starts a DownloadRawData1 task that reads the whole response
 * body off the main thread. Its onPostExecute stores the body in data and calls populateList.
 * populateList calls getlatestissues, which runs stringParser to split the body into the parallel
 * db arrays and then turns each complete complaint into a List entry for a new
 * GrievancesCustomList. The counters and arrays are shared fields, so stringParser must finish
 * before getlatestissues reads i as the complaint count.
 */
package com.up.digitalservices.projectone.Grievances;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.up.digitalservices.projectone.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Latestissues extends Fragment {

    String complaintname[];
    int compimage[]={
            R.drawable.cristy,
            R.drawable.find,
            R.drawable.mobility,
            R.drawable.complain_icon,
    };
    /**
     * getlatestissues reads only index 0 of locimage, timeimage, lineimage and statusimage, so
     * every row gets the same four drawable ids.
     */
    int locimage[]={
            R.drawable.gr1location,
            R.drawable.gr1location,
            R.drawable.gr1location,
            R.drawable.gr1location,
    };
    int timeimage[]={
            R.drawable.gr1time,
            R.drawable.gr1time,
            R.drawable.gr1time,
            R.drawable.gr1time,
    };
    int lineimage[]={
            R.drawable.gr1line,
            R.drawable.gr1line,
            R.drawable.gr1line,
            R.drawable.gr1line
    };
    int statusimage[]={
            R.drawable.gr1g,
            R.drawable.gr1g,
            R.drawable.gr1g,
            R.drawable.gr1g,
    };

    String address[]={
    };

    String time[]={
    };

    /**
     * Holds the latest response body. It starts as one space and is replaced in onPostExecute,
     * which sets it to null when the download failed.
     */
    String data = " ";
    /**
     * i is the complaint index while parsing and ends as the complaint count. k counts the
     * recognized fields of the current complaint. tokens is the number of regex matches and sizes
     * the arrays.
     */
    int i = 0;
    int k = 0;
    int tokens = 0;
    GrievancesCustomList adapter;
    ListView lv;
    /**
     * Parallel arrays indexed by complaint: entry i of each array holds one field of the same
     * complaint.
     */
    String dbid[],dbtitle[],dbaadhar[],dbdesc[],dbaddress[],dbdate[];



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("DevLog","LatestIssues onCreate()");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("DevLog","LatestIssues onCreateView()");
        View rootView=inflater.inflate(R.layout.fragment_latestissues,container,false);

        // After each download, populateList replaces this listener with an identical one.
        lv= (ListView)rootView.findViewById(R.id.LatestissuesListView);
     lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
       @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Toast.makeText(Latestissues.this.getActivity(),
                    "You have clicked on " + position, Toast.LENGTH_LONG).show();
               }
           });

        return rootView;
    }

    /**
     * Rebuilds the entries from data on every call and returns them in reverse response order.
     */
    private ArrayList<List> getlatestissues(){

        Log.e("DevLog","getLatestIssuesData = "+data);
        stringParser(data);
        // stringParser leaves i at the number of complaints that got six fields. For example, 13
        // recognized fields leave i at 2, and the 13th field is dropped because its complaint
        // never reaches six. i is then reset so it can serve as the loop index.
        int complaints = i;
        i = 0;
        ArrayList<List> list=new ArrayList<>();

        // every complaint is made of six fields
        while (i<complaints)
        {
            Log.w("DevLog","" +
                    "Id="+dbid[i]+" "+
                    "AadharNo="+dbaadhar[i]+" "+
                    "title="+dbtitle[i]+" "+
                    "Description="+dbdesc[i]+" "+
                    "Address="+dbaddress[i]+" "+
                    "date="+dbdate[i]
            );
            // The image URL is the fixed base path, then the aadhar number and the id joined with
            // no separator, then .jpg.
            String link = "http://grievances.example/Newdirectory/grievances/complaintImages/"+ dbaadhar[i] + dbid[i] + ".jpg";
            List cmplnt=new List(dbtitle[i],dbaddress[i],dbdate[i],statusimage[0],link,
                    locimage[0],
                    timeimage[0],
                    lineimage[0]);
            list.add(cmplnt);
            i++;

        }
        // Reversing puts the last complaint of the response first.
        Collections.reverse(list);
        return list;
    }

    /**
     * Strips the "key:" prefix from a field whose quotes were already removed. For "date:a:b", the
     * first token is "date", the string starts with "date:", and the result is "a:b". Without a
     * colon, the only token is the whole string, which is returned unchanged; an empty string
     * returns "".
     */
    private String getOnlyValue(String trim) {
        StringTokenizer st = new StringTokenizer(trim,":");
        String value="";
        while ( st.hasMoreTokens())
        {
            value = st.nextToken();
            // a value may contain colons itself (the date does), so take everything after "key:"
            if ( trim.startsWith(value + ":")){
                value = trim.substring(value.length() + 1);
                break;
            }
        }
        return value;
    }

    @Override
    public String toString() {
        return "Latest issues";
    }

    /**
     * Fills the db arrays from data and advances i after every sixth recognized field. The arrays
     * must be sized before they are filled. The first pass counts every match, including stray
     * ones such as a bracket or a line break, so tokens is at least the number of fields.
     */
    void stringParser(String data)
    {
        tokens = 0;
        i = 0;
        k = 0;
        try{
            Log.e("DevLog","Data = "+data);
            // a field runs to the next brace or comma outside its quoted key and value
            Matcher rows = Pattern.compile("(\"[^\"\\\\]*+(\\\\.[^\"\\\\]*+)*+\"|[^{},\"])++").matcher(data);
            while (rows.find()) tokens++;
            // Rewinds the matcher so the second loop sees the same matches from the start.
            rows.reset();
            Log.i("DevLog","Tokens = "+tokens);
            dbid=new String[tokens];
            dbaddress=new String[tokens];
            dbtitle=new String[tokens];
            dbdesc=new String[tokens];
            dbdate =new String[tokens];
            dbaadhar=new String[tokens];

            while (rows.find())
            {
                String values = rows.group();
                Log.w("DevLog", "" + values);
                String trim;
                String trimmed;
                // Keys are found by prefix, so a field counts only when its quoted key starts the
                // match with no leading whitespace. Unknown keys are ignored and leave k
                // unchanged.
                if (values.startsWith("\"id\"")) {
                    // Every double quote is removed, in the value as well as the key, before
                    // getOnlyValue splits off the key.
                    trim = values.replace("\"","");
                    trimmed = getOnlyValue(trim);
                    dbid[i] = trimmed;
                    k++;
                } else if (values.startsWith("\"title\"")) {
                    trim = values.replace("\"","");
                    trimmed = getOnlyValue(trim);
                    dbtitle[i] = trimmed;
                    k++;
                } else if (values.startsWith("\"aadharno\"")) {
                    trim = values.replace("\"","");
                    trimmed = getOnlyValue(trim);
                    dbaadhar[i] = trimmed;
                    k++;
                } else if (values.startsWith("\"description\"")) {
                    trim = values.replace("\"","");
                    trimmed = getOnlyValue(trim);
                    dbdesc[i] = trimmed;
                    k++;
                } else if (values.startsWith("\"date\"")) {
                    trim = values.replace("\"","");
                    trimmed = getOnlyValue(trim);
                    dbdate[i] = trimmed;
                    k++;
                } else if (values.startsWith("\"address\"")) {
                    trim = values.replace("\"","");
                    trimmed = getOnlyValue(trim);
                    dbaddress[i] = trimmed;
                    k++;
                }

                // Six recognized fields close a complaint, whatever their key order. A repeated
                // key still counts toward the six, so it shifts the grouping of later fields.
                if ( k==6 )
                {
                    k=0;
                    i++;
                }
            }

        }
        catch (Exception e){
            // A null body makes the matcher throw here. i was already reset to 0, so
            // getlatestissues then yields an empty list.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("DevLog","LatestIssues onResume()");
        // The data is fetched again each time the fragment resumes, and each completed download
        // replaces the adapter.
        String url = "http://grievances.example/Newdirectory/pcjson.php";
        DownloadRawData1 dl = new DownloadRawData1();
        dl.execute(url);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("DevLog","LatestIssues onDetach()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.e("DevLog","LatestIssues onDestroyView()");
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        Log.e("DevLog","LatestIssues onAttach()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("DevLog","LatestIssues onPause()");
    }

    /**
     * Builds a new adapter from the current data on every call. lv must already be set, which
     * holds because onResume, which starts the download, runs after onCreateView.
     */
    void populateList()
    {
        if ( adapter == null ) {
            adapter = new GrievancesCustomList(getActivity(),getlatestissues());
            lv.setAdapter(adapter);
        }
        else {
           adapter.notifyDataSetChanged();
            adapter = new GrievancesCustomList(getActivity(),getlatestissues());
            lv.setAdapter(adapter);
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Toast.makeText(Latestissues.this.getActivity(),
                        "You have clicked on " + position, Toast.LENGTH_LONG).show();
            }
        });
    }



    /**
     * doInBackground reads the whole body line by line and returns null on any exception.
     * onPostExecute runs on the main thread, where the ListView may be touched.
     */
    class DownloadRawData1 extends AsyncTask<String,Void,String>
    {

        @Override
        protected String doInBackground(String... params) {
            String link = params[0];
            URL url = null;
            try {
                url = new URL(link);
                InputStream is = url.openConnection().getInputStream();
                StringBuffer buffer = new StringBuffer();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;

                while ((line = reader.readLine()) != null)
                {
                    // readLine drops line terminators, so a "\n" is added back after each line.
                    buffer.append(line + "\n");
                }
                Log.e("DevLog", "" + link);
                return buffer.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            try
            {
                Log.e("DevLog","Res = "+res);
                // data is set before populateList because getlatestissues parses that field, not
                // this argument.
                data=res;
                populateList();

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }


    }
}
