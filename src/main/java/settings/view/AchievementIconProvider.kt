/*
 * Supplies the drawable resource id of the achievement icon each time it is invoked.
 */
package settings.view

import zalbevik.android.gradehelper.R

private object AchievementIconProvider : () -> Int {
    override fun invoke(): Int = R.drawable.ic_achievement
}
