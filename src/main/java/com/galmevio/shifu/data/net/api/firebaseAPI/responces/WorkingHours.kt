/*
 * Holds one day's opening times as "HH:mm" text and turns them into [hour, minute] arrays, with
 * delivery and pickup end times falling back to the general end time when null or empty.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

class WorkingHours {
    var dayNumber: Int = 0
    var begin: String = "10:00"
    var end: String = "22:00"
    var deliveryEnd: String? = null
    var pickupEnd: String? = null

    /**
     * Only text with exactly one colon is parsed, and each part falls back on its own: "9:30"
     * gives [9, 30], "ab:15" gives [default, 15], and "9" or "9:30:00" give [default, 0].
     */
    private fun convertToWorkingArray(textHour: String, default: Int): Array<Int> {
        val hourString = textHour.split(":").toTypedArray()
        var hour = default
        var minute = 0
        if (hourString.size == 2) {
            hour = hourString[0].toIntOrNull() ?: hour
            minute = hourString[1].toIntOrNull() ?: minute
        }
        return arrayOf(hour, minute)
    }

    fun getBeginHourAndMinute(): Array<Int> {
        return convertToWorkingArray(begin, 10)
    }

    fun getEndHourAndMinute(): Array<Int> {
        return convertToWorkingArray(end, 22)
    }

    fun getDeliveryEndHourAndMinute(): Array<Int> {
        deliveryEnd?.let {
            if (it.isNotEmpty()) return convertToWorkingArray(it, 22)
        }
        return convertToWorkingArray(end, 22)
    }

    fun getPickupEndHourAndMinute(): Array<Int> {
        pickupEnd?.let {
            if (it.isNotEmpty()) return convertToWorkingArray(it, 22)
        }
        return convertToWorkingArray(end, 22)
    }
}
