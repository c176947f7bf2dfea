/*
 * Defines the stamp templates, each tied to one of three categories. A template takes its preview
 * background from its category, and its editor options depend on whether that category is
 * Lifestyle. Declaration order is the order of entries, which TemplateMapper scans when it reads a
 * stored name.
 */
package stamp

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.elrino.gpscamera.R

/** The chooser's tabs, one per group of stamps. */
enum class TemplateCategory(@StringRes val titleRes: Int, @DrawableRes val backgroundRes: Int) {
    /**
     * Declaration order sets the order of entries and the ordinal of each category.
     */
    Lifestyle(R.string.template_category_lifestyle, R.drawable.template_background_lifestyle),
    Christmas(R.string.template_category_christmas, R.drawable.template_background_christmas),
    Original(R.string.template_category_original, R.drawable.template_background_original),
}

/**
 * The 20 stamps. The constant names are what the template database stores; the drawables are the
 * chooser's preview (a background photo with the stamp's frame over it).
 */
enum class StampTemplate(val category: TemplateCategory, @DrawableRes val frameRes: Int) {
    /**
     * Eight Lifestyle, six Christmas and six Original templates make the twenty.
     */
    Lifestyle1(TemplateCategory.Lifestyle, R.drawable.template_frame_lifestyle1),
    Lifestyle2(TemplateCategory.Lifestyle, R.drawable.template_frame_lifestyle2),
    Lifestyle3(TemplateCategory.Lifestyle, R.drawable.template_frame_lifestyle3),
    Lifestyle4(TemplateCategory.Lifestyle, R.drawable.template_frame_lifestyle4),
    Lifestyle5(TemplateCategory.Lifestyle, R.drawable.template_frame_lifestyle5),
    Lifestyle6(TemplateCategory.Lifestyle, R.drawable.template_frame_lifestyle6),
    Lifestyle7(TemplateCategory.Lifestyle, R.drawable.template_frame_lifestyle7),
    Lifestyle8(TemplateCategory.Lifestyle, R.drawable.template_frame_lifestyle8),
    Christmas1(TemplateCategory.Christmas, R.drawable.template_frame_christmas1),
    Christmas2(TemplateCategory.Christmas, R.drawable.template_frame_christmas2),
    Christmas3(TemplateCategory.Christmas, R.drawable.template_frame_christmas3),
    Christmas4(TemplateCategory.Christmas, R.drawable.template_frame_christmas4),
    Christmas5(TemplateCategory.Christmas, R.drawable.template_frame_christmas5),
    Christmas6(TemplateCategory.Christmas, R.drawable.template_frame_christmas6),
    Template1(TemplateCategory.Original, R.drawable.template_frame_template1),
    Template2(TemplateCategory.Original, R.drawable.template_frame_template2),
    Template3(TemplateCategory.Original, R.drawable.template_frame_template3),
    Template4(TemplateCategory.Original, R.drawable.template_frame_template4),
    Template5(TemplateCategory.Original, R.drawable.template_frame_template5),
    Template6(TemplateCategory.Original, R.drawable.template_frame_template6);

    /**
     * The background comes from the category, so all templates in one category share one
     * background.
     */
    @get:DrawableRes
    val backgroundRes: Int get() = category.backgroundRes

    /** The editor's options for this stamp: Lifestyle stamps draw no background colour. */
    val config: TemplateConfig get() = TemplateConfig(noBackground = category == TemplateCategory.Lifestyle)
}

/**
 * A new instance is built on each config read, but as a data class two reads still compare equal.
 */
data class TemplateConfig(val noBackground: Boolean)
