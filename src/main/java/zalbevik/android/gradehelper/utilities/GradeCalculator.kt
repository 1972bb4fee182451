/*
 * Computes grade averages and builds the objective message shown for a subject. calculateAverage
 * forms a weighted mean in which each grade's maxScore is its weight, filtered by written or oral
 * type. getObjectiveMessage takes the same kind of mean over every grade and compares it with the
 * target percentage. It then asks the process-wide GradeScale from MyApplication which grade the
 * remaining work would need. Both are companion functions, so no instance of the abstract class is
 * ever needed.
 */
package zalbevik.android.gradehelper.utilities

import android.content.Context

import zalbevik.android.gradehelper.R

import app.planner.data.Grade

abstract class GradeCalculator {

    companion object {

        /**
         * Calculates the weighted average score for grades matching [type].
         *
         * Returns 0.0 when [grades] is empty, when no grades match [type],
         * or when the matching grades have zero total score or zero total weight.
         *
         * @param type 0 = written only, 1 = oral only, 2 = all grades
         */
        fun calculateAverage(type: Int, grades: List<Grade>): Double {
            var totalScore = 0.0
            var totalWeight = 0.0
            for (g in grades) {
                val score = g.score
                val weight = g.maxScore
                // Any type other than 0, 1 or 2 matches nothing, so the result is 0.0. Example for
                // type 0: written grades 8 with weight 10 and 6 with weight 20 give (80 + 120) /
                // 30 ≈ 6.67.
                val matches = when (type) {
                    0 -> g.gradeType == Grade.GradeType.WRITTEN
                    1 -> g.gradeType == Grade.GradeType.ORAL
                    2 -> true
                    else -> false
                }
                if (matches) {
                    totalScore += score * weight
                    totalWeight += weight
                }
            }
            return when {
                totalScore == 0.0 -> 0.0
                totalWeight == 0.0 -> 0.0
                else -> totalScore / totalWeight
            }
        }

        /**
         * Returns a human-readable objective message for the given [grades]
         * and [objectivePercentage] target.
         *
         * @param gradesRemaining optional number of grades remaining; if non-null, calculates exact target grade
         */
        fun getObjectiveMessage(
            context: Context,
            grades: List<Grade>,
            objectivePercentage: Double,
            maxGrade: Double,
            gradesRemaining: Int?
        ): String {
            // Without a grade scale no grade can be named, so the message is empty.
            val gradeHelper = MyApplication.getOrCreateGradeHelper(context)
                ?: return ""

            var average = 0.0
            var totalScore = 0.0
            var totalWeight = 0.0
            // Unlike calculateAverage, every grade counts here whatever its type, again weighted
            // by maxScore.
            for (g in grades) {
                totalScore += g.score * g.maxScore
                totalWeight += g.maxScore
            }
            if (totalScore != 0.0 && totalWeight != 0.0) {
                average = totalScore / totalWeight
            }

            return when {
                average >= objectivePercentage ->
                    context.getString(R.string.subject_objective_reached)
                // Reached is tested first, so a target of exactly 100 gets here only when the
                // average is below it, and it is reported unreachable without asking the scale.
                objectivePercentage == 100.0 && average < objectivePercentage ->
                    context.getString(R.string.subject_objective_unreachable)
                gradesRemaining != null -> {
                    // The gap is spread over the remaining grades. With total weight 30, average
                    // 60, target 70, 2 grades left and maxGrade 10, the needed percentage is 30 ×
                    // 10 / 20 + 70 = 85.
                    val targetPercentage =
                        (totalWeight * (objectivePercentage - average) / (gradesRemaining.toDouble() * maxGrade) + objectivePercentage).toFloat()
                    val gradeRequired =
                        try {
                            gradeHelper.getGradeFromPercentage(targetPercentage)
                        } catch (_: Exception) {
                            null
                        }
                    // A null grade and a throwing scale both mean the needed percentage maps to no
                    // grade, which is reported as unreachable.
                    if (gradeRequired != null) {
                        context.getString(R.string.subject_objective_content)
                            .format(gradesRemaining, gradeRequired)
                    } else {
                        context.getString(R.string.subject_objective_unreachable)
                    }
                }
                else -> {
                    // With no count given, the loop tries 1, 2, 3 and more further grades. Each
                    // extra grade shrinks the needed percentage toward the target: 100 for one
                    // grade and 85 for two in the example above. The first count the scale
                    // converts to a grade is the one reported.
                    var ngrades = 1
                    var gradeRequired: String? = null
                    while (true) {
                        val targetPercentage =
                            ((objectivePercentage - average) * totalWeight / (ngrades.toDouble() * maxGrade) + objectivePercentage).toFloat()
                        val grade: String?
                        try {
                            grade = gradeHelper.getGradeFromPercentage(targetPercentage)
                        } catch (_: Exception) {
                            ngrades++
                            continue
                        }
                        if (grade != null) {
                            gradeRequired = grade
                            break
                        } else {
                            ngrades++
                        }
                    }
                    // gradeRequired is set just before the only break, so it is non-null here.
                    context.getString(R.string.subject_objective_content)
                        .format(ngrades, gradeRequired!!)
                }
            }
        }
    }
}
