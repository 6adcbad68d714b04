/*
 * Holds one complaint row: complaint name, address, time and image URL as strings, plus four ints
 * that the fragments fill with drawable resource ids for the status, location, time and line
 * icons. All values are set in the constructor, and no method here changes them.
 */
package com.up.digitalservices.projectone.Grievances;

public class List {
    String complaintname;
    String address;
    String time;
    int status;
    String compimage;
    int locimage;
    int timeimage;
    int lineimage;


    public List(String complaintname, String address, String time, int status, String compimage, int locimage, int timeimage, int lineimage) {
        this.complaintname = complaintname;
        this.address = address;
        this.time = time;
        this.status = status;
        this.compimage = compimage;
        this.locimage = locimage;
        this.timeimage = timeimage;
        this.lineimage = lineimage;
    }

    public String getComplaintname() {
        return complaintname;
    }

    public String getaddress() {
        return address;
    }

    public String gettime() {
        return time;
    }
    public int getstatus() {
        return status;
    }
    public String getcompimage() {
        return compimage;
    }
   public int getlocimage() {
        return locimage;
    }
   public int gettimeimage() {
        return timeimage;
    }

    public int getlineimage() {
        return lineimage;
    }
}
