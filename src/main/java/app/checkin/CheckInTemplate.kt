package app.checkin

import android.location.Address

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.address.Christmas1Stamp
import app.address.Christmas2Stamp
import app.address.Christmas3Stamp
import app.address.Christmas4Stamp
import app.address.Christmas5Stamp
import app.address.Christmas6Stamp
import app.address.Lifestyle1Stamp
import app.address.Lifestyle2Stamp
import app.address.Lifestyle3Stamp
import app.address.Lifestyle4Stamp
import app.address.Lifestyle5Stamp
import app.address.Lifestyle6Stamp
import app.address.Lifestyle7Stamp
import app.address.Lifestyle8Stamp
import app.address.Template1Stamp
import app.address.Template2Stamp
import app.address.Template3Stamp
import app.address.Template4Stamp
import app.address.Template5Stamp
import app.address.Template6Stamp

import app.model.TemplateStyle

import stamp.StampTemplate

import app.weather.WeatherState

/**
 * Picks the stamp composable for the given template. Each stamp receives only some of these
 * arguments, so altitude must still be supplied even when the chosen template ignores it.
 */
@Composable
public fun renderCheckInTemplate(
	modifier: Modifier = Modifier,
	template: StampTemplate,
	templateStyle: TemplateStyle,
	checkInAddress: Address,
	weatherState: WeatherState?,
	checkInTime: Long? = null,
	altitude: Double,
	note: String
) {
	when (template) {
		// Templates 1, 3 and 5, and the matching Christmas ones, take altitude. Of these, only
		// number 5 also takes weatherState.
		StampTemplate.Template1 ->
			Template1Stamp(modifier, checkInAddress, altitude, checkInTime, note, templateStyle);
		// Templates 2, 4 and 6, and the matching Christmas ones, take weatherState instead of
		// altitude, and it may be null.
		StampTemplate.Template2 ->
			Template2Stamp(modifier, checkInAddress, checkInTime, note, templateStyle, weatherState);
		StampTemplate.Template3 ->
			Template3Stamp(modifier, checkInAddress, altitude, checkInTime, note, templateStyle);
		StampTemplate.Template4 ->
			Template4Stamp(modifier, checkInAddress, checkInTime, note, templateStyle, weatherState);
		StampTemplate.Template5 ->
			Template5Stamp(modifier, checkInAddress, altitude, checkInTime, note, templateStyle, weatherState);
		StampTemplate.Template6 ->
			Template6Stamp(modifier, checkInAddress, checkInTime, note, templateStyle, weatherState);
		StampTemplate.Christmas1 ->
			Christmas1Stamp(modifier, checkInAddress, altitude, checkInTime, note, templateStyle);
		StampTemplate.Christmas2 ->
			Christmas2Stamp(modifier, checkInAddress, checkInTime, note, templateStyle, weatherState);
		StampTemplate.Christmas3 ->
			Christmas3Stamp(modifier, checkInAddress, altitude, checkInTime, note, templateStyle);
		StampTemplate.Christmas4 ->
			Christmas4Stamp(modifier, checkInAddress, checkInTime, note, templateStyle, weatherState);
		StampTemplate.Christmas5 ->
			Christmas5Stamp(modifier, checkInAddress, altitude, checkInTime, note, templateStyle, weatherState);
		StampTemplate.Christmas6 ->
			Christmas6Stamp(modifier, checkInAddress, checkInTime, note, templateStyle, weatherState);
		// Lifestyle stamps never take altitude, and only Lifestyle6 takes weatherState. Most
		// put templateStyle before note, but Lifestyle6 and Lifestyle7 take note first, so check
		// each signature when editing a call.
		StampTemplate.Lifestyle1 ->
			Lifestyle1Stamp(modifier, checkInAddress, checkInTime, templateStyle, note);
		StampTemplate.Lifestyle2 ->
			Lifestyle2Stamp(modifier, checkInAddress, checkInTime, templateStyle, note);
		StampTemplate.Lifestyle3 ->
			Lifestyle3Stamp(modifier, checkInAddress, checkInTime, templateStyle, note);
		// This template always uses its own modifier instead of the one passed in.
		StampTemplate.Lifestyle4 ->
			Lifestyle4Stamp(Modifier.fillMaxWidth(), checkInAddress, checkInTime, templateStyle, note);
		StampTemplate.Lifestyle5 ->
			Lifestyle5Stamp(modifier, checkInAddress, checkInTime, templateStyle, note);
		StampTemplate.Lifestyle6 ->
			Lifestyle6Stamp(modifier, checkInAddress, checkInTime, note, templateStyle, weatherState);
		StampTemplate.Lifestyle7 ->
			Lifestyle7Stamp(modifier, checkInAddress, checkInTime, note, templateStyle);
		StampTemplate.Lifestyle8 ->
			Lifestyle8Stamp(modifier, checkInAddress, checkInTime, templateStyle, note);
	}
}
