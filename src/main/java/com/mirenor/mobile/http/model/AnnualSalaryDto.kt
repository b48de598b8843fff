package com.mirenor.mobile.http.model

/**
 * One annual-salary option: the range from min to max (the first option has no lower end, the
 * last no upper end).
 */
data class AnnualSalaryDto(val min: Int = 0, val max: Int = 0)
