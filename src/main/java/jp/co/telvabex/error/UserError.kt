/*
 * Defines every user-related error as a data-free singleton object nested in sealed classes, so a
 * `when` over UserError or one of its groups can be exhaustive without an else branch, and callers
 * tell failures apart only by which object they got.
 */
package jp.co.telvabex.error

sealed class UserError : DomainError() {

    object NotExist : UserError()

    object NoGuestId : UserError()

    /**
     * Registration checks get their own sealed group, so a handler can match the whole group or
     * single cases.
     */
    sealed class ValidateRegistration : UserError() {
        object BirthDayEmpty : ValidateRegistration()
        object IsNotAdult : ValidateRegistration()
        object NicknameEmpty : ValidateRegistration()
        object CustomIdEmpty : ValidateRegistration()
        object OverNicknameCharacters : ValidateRegistration()
        object OverCustomIdCharacters : ValidateRegistration()
        object UnderCustomIdCharacters : ValidateRegistration()
        object CharacterTypeRestriction : ValidateRegistration()
        object ProhibitionIds : ValidateRegistration()
        object ProhibitionNames : ValidateRegistration()
        object FirstCharacterLimit : ValidateRegistration()
        object AlreadyUsed : ValidateRegistration()
    }

    /**
     * Inquiry form failures form a separate branch from registration ones.
     */
    sealed class ValidateInquiry : UserError() {
        object EmailEmpty : ValidateInquiry()
        object EmailNotMatch : ValidateInquiry()
        object EmailFormatWrong : ValidateInquiry()
        object EntryEmpty : ValidateInquiry()
        object BodyEmpty : ValidateInquiry()
    }

    sealed class Membership : UserError() {
        object NoUid : Membership()
    }
}
