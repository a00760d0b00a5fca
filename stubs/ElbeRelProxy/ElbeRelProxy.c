/* Stand-in for the native library ElbeRelProxy behind package elberel: splits magnetic stripe
 * reader output into tracks, parses track 1 (IATA) and track 2 (ABA) and checks the PAN (Luhn).
 * Each Java object's m_Peer holds the address of its native object. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define D "0123456789"
#define F(R, C, M, ...) JNIEXPORT R JNICALL Java_elberel_##C##_##M(JNIEnv *e, jobject o, ##__VA_ARGS__)
#define PEER(T) ((T *)(intptr_t)(*e)->GetLongField(e, o, P))
#define S(C, M, T, X) F(jstring, C, M) { return (*e)->NewStringUTF(e, PEER(T)->X); }

typedef struct { int ok; char pan[20], fn[27], sn[27], cc[4], yy[3], mm[3], sc[4], dd[80]; } Track;
typedef struct { char *t[3]; Track iata, aba; } Card;	/* MagCard and BankCard */

static jfieldID P;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *r)
{
	JNIEnv *e;
	(*vm)->GetEnv(vm, (void **)&e, JNI_VERSION_1_6);
	P = (*e)->GetFieldID(e, (*e)->FindClass(e, "elberel/Wrap"), "m_Peer", "J");
	return JNI_VERSION_1_6;
}

static char *str(JNIEnv *e, jstring s)
{
	const char *u = (*e)->GetStringUTFChars(e, s, 0);
	char *r = strdup(u);
	(*e)->ReleaseStringUTFChars(e, s, u);
	return r;
}

/* a new Java object of class C around the native object p, freed by its own Uninit */
static jobject wrap(JNIEnv *e, const char *c, void *p)
{
	jclass k = (*e)->FindClass(e, c);
	return (*e)->NewObject(e, k, (*e)->GetMethodID(e, k, "<init>", "(J)V"), (jlong)(intptr_t)p);
}

static void trim(char *s, const char *b, size_t n)
{
	while (n && b[n - 1] == ' ')
		n--;
	memcpy(s, b, n);
}

/* track 1 (iata): %B PAN ^ SURNAME/FIRST NAME ^ [CC] YYMM SSS DD ?   track 2: ; PAN = [CC] YYMM SSS DD ? */
static int parse(Track *t, const char *s, int iata)
{
	size_t n, c;
	const char *q;
	memset(t, 0, sizeof *t);
	if (strncmp(s, iata ? "%B" : ";", iata ? 2 : 1))
		return 0;
	s += iata ? 2 : 1;
	n = strspn(s, D);
	if (n < 1 || n > 19 || s[n] != (iata ? '^' : '='))
		return 0;
	memcpy(t->pan, s, n);
	s += n + 1;
	if (iata)
	{
		if (!(q = strchr(s, '^')) || q - s < 2 || q - s > 26)
			return 0;
		const char *b = memchr(s, '/', q - s);
		trim(t->sn, s, (b ? b : q) - s);
		if (b)
			trim(t->fn, b + 1, q - b - 1);
		s = q + 1;
	}
	c = strncmp(t->pan, "59", 2) ? 0 : 3;
	if (!(q = strchr(s, '?')) || (n = q - s) < c + 7 || n - c - 7 >= sizeof t->dd)
		return 0;
	memcpy(t->cc, s, c);
	memcpy(t->yy, s + c, 2);
	memcpy(t->mm, s + c + 2, 2);
	memcpy(t->sc, s + c + 4, 3);
	memcpy(t->dd, s + c + 7, n - c - 7);
	return t->ok = 1;
}

static jboolean dateValid(Track *t)
{
	int m = atoi(t->mm);
	return strspn(t->yy, D) == 2 && strspn(t->mm, D) == 2 && m >= 1 && m <= 12;
}

static jobject copy(JNIEnv *e, const char *c, Track *t)
{
	Track *n = malloc(sizeof *n);
	*n = *t;
	return wrap(e, c, n);
}

#define TRACK(C, I) \
F(jlong, C, Init) { return (jlong)(intptr_t)calloc(1, sizeof(Track)); } \
F(void, C, Uninit) { free(PEER(Track)); (*e)->SetLongField(e, o, P, 0); } \
F(jboolean, C, ExtractInfo, jstring s) { char *u = str(e, s); int r = parse(PEER(Track), u, I); free(u); return r; } \
F(jboolean, C, Valid) { return PEER(Track)->ok; } \
F(jboolean, C, IsDateValid) { return dateValid(PEER(Track)); } \
F(jobject, C, getPAN) { return wrap(e, "elberel/PrimaryAccountNumber", strdup(PEER(Track)->pan)); } \
S(C, getCountryCode, Track, cc) S(C, getExpiryYear, Track, yy) S(C, getExpiryMonth, Track, mm) \
S(C, getServiceCode, Track, sc) S(C, getDiscretionaryData, Track, dd)

TRACK(IATATrackFormat, 1)
TRACK(ABATrackFormat, 0)
S(IATATrackFormat, getFirstName, Track, fn)
S(IATATrackFormat, getSurname, Track, sn)

/* MagCard: track 1 from '%', track 2 from the first ';', track 3 from a later ';' or a '+', each to its '?' */
static void clear(Card *c)
{
	for (int i = 0; i < 3; i++)
		free(c->t[i]), c->t[i] = NULL;
}

static int split(Card *c, const char *s)
{
	clear(c);
	for (; *s; s++)
	{
		int k = *s == '%' ? 0 : *s == ';' ? 1 + !!c->t[1] : *s == '+' ? 2 : -1;
		const char *q = strchr(s, '?');
		if (k < 0 || c->t[k])
			continue;
		if (!q)
			break;
		c->t[k] = strndup(s, q - s + 1);
		s = q;
	}
	return c->t[0] || c->t[1] || c->t[2];
}

static const char *tr(Card *c, int i)
{
	return c->t[i] ? c->t[i] : "";
}

F(jlong, MagCard, Init) { return (jlong)(intptr_t)calloc(1, sizeof(Card)); }
F(void, MagCard, Uninit)
{
	Card *c = PEER(Card);
	if (c)
		clear(c);
	free(c);
	(*e)->SetLongField(e, o, P, 0);
}
F(jboolean, MagCard, ExtractInfo, jstring s) { char *u = str(e, s); int r = split(PEER(Card), u); free(u); return r; }
F(jstring, MagCard, getTrack1) { return (*e)->NewStringUTF(e, tr(PEER(Card), 0)); }
F(jstring, MagCard, getTrack2) { return (*e)->NewStringUTF(e, tr(PEER(Card), 1)); }
F(jstring, MagCard, getTrack3) { return (*e)->NewStringUTF(e, tr(PEER(Card), 2)); }
F(jboolean, MagCard, Track1IsPresent) { return !!PEER(Card)->t[0]; }
F(jboolean, MagCard, Track2IsPresent) { return !!PEER(Card)->t[1]; }
F(jboolean, MagCard, Track3IsPresent) { return !!PEER(Card)->t[2]; }
F(jstring, MagCard, toString)
{
	Card *c = PEER(Card);
	size_t n = strlen(tr(c, 0)) + strlen(tr(c, 1)) + strlen(tr(c, 2)) + 1;
	char *b = malloc(n);
	jstring r;
	strcat(strcat(strcpy(b, tr(c, 0)), tr(c, 1)), tr(c, 2));
	r = (*e)->NewStringUTF(e, b);
	free(b);
	return r;
}

F(jlong, BankCard, Init) { return Java_elberel_MagCard_Init(e, o); }
F(void, BankCard, Uninit) { Java_elberel_MagCard_Uninit(e, o); }
F(jboolean, BankCard, ExtractInfo, jstring s)
{
	Card *c = PEER(Card);
	jboolean r = Java_elberel_MagCard_ExtractInfo(e, o, s);
	parse(&c->iata, tr(c, 0), 1);
	parse(&c->aba, tr(c, 1), 0);
	return r;
}
F(jobject, BankCard, getIATAData) { return copy(e, "elberel/IATATrackFormat", &PEER(Card)->iata); }
F(jobject, BankCard, getABAData) { return copy(e, "elberel/ABATrackFormat", &PEER(Card)->aba); }

/* PrimaryAccountNumber (ISO/IEC 7812): the peer is the number itself */
static jstring part(JNIEnv *e, const char *n, int a, int b)
{
	char s[20] = "";
	int l = strlen(n);
	if (l <= 19 && strspn(n, D) == (size_t)l && a < b && b <= l)
		memcpy(s, n + a, b - a);
	return (*e)->NewStringUTF(e, s);
}

F(jlong, PrimaryAccountNumber, Init) { return (jlong)(intptr_t)strdup(""); }
F(void, PrimaryAccountNumber, Uninit) { free(PEER(char)); (*e)->SetLongField(e, o, P, 0); }
F(jboolean, PrimaryAccountNumber, Valid)
{
	const char *n = PEER(char);
	int l = strlen(n), s = 0;
	if (l < 8 || l > 19 || strspn(n, D) != (size_t)l)
		return 0;
	for (int i = 0; i < l; i++)
	{
		int d = (n[l - 1 - i] - '0') << (i & 1);
		s += d > 9 ? d - 9 : d;
	}
	return s % 10 == 0;
}
F(jboolean, PrimaryAccountNumber, ExtractData, jstring s)
{
	free(PEER(char));
	(*e)->SetLongField(e, o, P, (jlong)(intptr_t)str(e, s));
	return Java_elberel_PrimaryAccountNumber_Valid(e, o);
}
F(jstring, PrimaryAccountNumber, toString) { return (*e)->NewStringUTF(e, PEER(char)); }
F(jstring, PrimaryAccountNumber, getMajorIndustryIdentifier) { return part(e, PEER(char), 0, 1); }
F(jstring, PrimaryAccountNumber, getIssuerIdentifierNumber) { return part(e, PEER(char), 0, 6); }
F(jstring, PrimaryAccountNumber, getIssuerIdentifier) { return part(e, PEER(char), 1, 6); }
F(jstring, PrimaryAccountNumber, getCountryCode) { return part(e, PEER(char), 1, PEER(char)[0] == '9' ? 4 : 0); }
F(jstring, PrimaryAccountNumber, getIndividualAccountIdentifier) { return part(e, PEER(char), 6, (int)strlen(PEER(char)) - 1); }
