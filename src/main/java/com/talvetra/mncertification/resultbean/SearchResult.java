/*
 * Plain data holder for a search reply: result and quality codes plus a list of matched persons,
 * each with an id and a score.
 */
package com.talvetra.mncertification.resultbean;

import java.util.List;

public class SearchResult {
    public int resultCode;
    public int qualityCode;
    public List<Person> persons;

    public static class Person {
        public String personId;
        public double score;
    }
}
