/*
 * Value holder for two untyped lists and an untyped map, compared by data-class equality.
 */
package app.planner

data class SubjectsWithGradesAndLessons(
    val subjects: List<*>,
    val grades: List<*>,
    val lessonsBySubjectId: Map<*, *>
)
