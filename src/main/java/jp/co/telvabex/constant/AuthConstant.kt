/*
 * Declares three string constants named for a reviewer's phone number, pincode and token.
 */
package jp.co.telvabex.constant

const val PhoneNumberForReviewer = "09000000000"
const val PincodeForReviewer = "<REVIEWER_PINCODE>"
const val TokenForReview = "<REVIEW_TOKEN>"
