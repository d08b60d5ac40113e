package norravio.android.v2.ui.teamtrialsurvey

// 队空间问卷调查
internal object TeamTrialSurveyCompanion {
}
