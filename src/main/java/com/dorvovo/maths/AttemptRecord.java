/*
 * Holds the result of one solved question: the question text, the time taken in milliseconds and
 * the number of tries. It flattens that result into an Android Parcel so a list of results can
 * travel in an Intent's extras. The Parcel constructor reads question, durationMillis and attempts
 * in the same order that writeToParcel writes them.
 */
package com.dorvovo.maths;

import android.os.Parcel;
import android.os.Parcelable;

public class AttemptRecord implements Parcelable{
        private String question;
        private long durationMillis;

    /**
     * Reading in any other order than writeToParcel would give each field another field's bytes,
     * so a new field must go at the same position in both methods.
     */
    protected AttemptRecord(Parcel in) {
        question = in.readString();
        durationMillis = in.readLong();
        attempts = in.readInt();
    }

    public static final Creator<AttemptRecord> CREATOR = new Creator<AttemptRecord>() {
        @Override
        public AttemptRecord createFromParcel(Parcel in) {
            return new AttemptRecord(in);
        }

        @Override
        public AttemptRecord[] newArray(int size) {
            return new AttemptRecord[size];
        }
    };

    public int getAttempts() {
        return attempts;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public String getQuestion() {
        return question;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    private int attempts;


    /**
     * Leaves question null and both numbers at zero until the setters fill them.
     */
    public AttemptRecord(){
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {

            parcel.writeString(question);
            parcel.writeLong(durationMillis);
            parcel.writeInt(attempts);

        }
    }
