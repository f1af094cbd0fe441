/*
 * Tests Student: IDs of nine digits, grades per four-digit course, the walk over courses, the GPA,
 * and equality by ID alone.
 */
package type.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class StudentTest {

    @Test
    void gradesAndGpa() {
        Student student = new Student("123456789", "Ann");
        assertNull(student.getFirstCourse());
        // A lower-case grade is accepted, and setting 1020 again below replaces its grade with C.
        assertTrue(student.setCourseGrade("1020", "a"));
        assertTrue(student.setCourseGrade("3101", "B"));
        assertTrue(student.setCourseGrade("1020", "C"));
        assertEquals("C", student.getCourseGrade("1020"));
        assertNull(student.getCourseGrade("4000"));
        assertEquals("1020", student.getFirstCourse());
        assertEquals("3101", student.getNextCourse());
        assertNull(student.getNextCourse());
        // The average covers two courses, the C in 1020 and the B in 3101, and the earlier a no
        // longer counts.
        assertEquals(3.5, student.getGpa());
    }

    @Test
    void refusedGradesAndIds() {
        Student student = new Student("123456789", "Ann");
        // Refused here: a three-digit course, a course with a letter in it, grade G and a
        // two-letter grade, and none of them leaves a course behind.
        assertFalse(student.setCourseGrade("102", "A"));
        assertFalse(student.setCourseGrade("10a0", "A"));
        assertFalse(student.setCourseGrade("1020", "G"));
        assertFalse(student.setCourseGrade("1020", "AB"));
        assertNull(student.getFirstCourse());
        // Eight digits, or nine characters that include a letter, are rejected by the constructor.
        assertThrows(RuntimeException.class, () -> new Student("12345678", "Bob"));
        assertThrows(RuntimeException.class, () -> new Student("12345678a", "Bob"));
    }

    @Test
    void equalStudentsInASet() {
        Set<Student> students = new HashSet<>(List.of(new Student("123456789", "Ann")));
        assertTrue(students.contains(new Student("123456789", "Ann B.")));
    }
}
