/*
 * Keeps a student's nine-digit id, name and course record, packed into one string of
 * five-character entries: a four-digit course code followed by one grade letter. setCourseGrade
 * appends or overwrites entries, getFirstCourse and getNextCourse walk the codes with a shared
 * position, and getGpa averages the grades. Two students are equal when their ids match.
 */
package type.lib;

import java.io.Serializable;

import type.lang.IO;

public class Student implements Serializable {

    // Constructor
    public Student(String id, String name) {
        // The id must be all digits and exactly nine characters long.
        IO.crash(isDigit(id) && id.length() == 9);
        this.id = id;
        this.name = name;
        record = "";

        IO.format("Student", "1jsmith0");
    }

    // Simple getters
    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    // First course
    public String getFirstCourse() {
        if (record.length() == 0) {
            return null;
        }
        // Resets the shared position, so each walk over the courses must begin here.
        start = 0;
        return getNextCourse();
    }

    // Next course
    public String getNextCourse() {
        String course = null;
        if (start < record.length()) {
            // With the record "1020A2030B" the walk gives "1020", then "2030", then null.
            course = record.substring(start, start + 4);
            start += 5;
        }
        return course;
    }

    // Grade for a specific course
    public String getCourseGrade(String course) {
        // Only a whole 4-digit code at the start of an entry matches.
        int index = record.indexOf(course);
        String grade = null;
        // A missing course gives index -1, and -1 % 5 is -1, so the grade stays null.
        if (index % 5 == 0 && course.length() == 4) {
            grade = record.substring(index + 4, index + 5);
        }
        return grade;
    }

    public boolean setCourseGrade(String course, String grade) {
        // Upper-cased before the check, so "b" is stored as "B".
        grade = grade.toUpperCase();
        boolean valid = (course.length() == 4 && grade.length() == 1
                && "ABCDEFabcdef".indexOf(grade) != -1 && isDigit(course));
        if (valid) {
            int index = record.indexOf(course);
            if (index != -1) {
                // An existing course keeps its code, and only its grade character is replaced.
                record = new StringBuffer().append(record.substring(0, index + 4)).append(grade).append(record.substring(index + 5)).toString();
            } else {
                // A new course is appended as one five-character entry.
                record = new StringBuffer().append(record).append(course).append(grade).toString();
            }
        }
        return valid;
    }

    // Equality test
    public boolean equals(Object o) {
        if (!(o instanceof Student)) {
            return false;
        }
        Student student = (Student) o;
        return id.equals(student.getID());
    }

    public int hashCode() {
        return id.hashCode();
    }

    // Compute GPA
    public double getGpa() {
        double total = 0;
        int count = 0;

        for (int pos = 4; pos <= record.length(); pos += 5) {
            // Each grade counts as 'F' minus its letter: A is 5, B is 4, down to F at 0. For
            // "1020A2030B", pos visits 4 and 9, the total is 9 and the GPA is 4.5.
            total -= record.substring(pos, pos + 1).compareTo("F");
            count++;
        }
        // With no courses, count is 0 and 0.0/0 gives NaN.
        return total / count;
    }

    // String representation
    public String toString() {
        return new StringBuffer().append("COSC student: ").append(name).toString();
    }

    // Another auxiliary method
    private boolean isDigit(String text) {
        for (int i = 0; i < text.length(); i++) {
            // Every character must appear in DIGITS; an empty string passes.
            if (DIGITS.indexOf(text.substring(i, i + 1)) == -1) {
                return false;
            }
        }
        return true;
    }

    // Attributes
    private final String DIGITS = "0123456789";
    private final String GRADES = "ABCDEFabcdef";
    private String id;
    private String name;
    private String record;
    private int start;
}
