/*
 * Test page script. checkedRadios is the page's state, written into the page by the app and read
 * back when saved: radios[number] is the selection (R, C: choice indices joined by ","; TR: one
 * "row~choice" entry per row, "row~-" for a row with no choice; TX: the typed number),
 * toreview["r" + number] the review mark and validate[number] a validated learn-mode question.
 * The app is reached through TestJSInterface.
 */
var isResultPage = document.getElementById('donutchart') != null;
var answersKey = {};

function questionDiv(n) {
    return document.querySelector(".question[qno='" + n + "']");
}

function setAnswered(n, answered) {
    var q = questionDiv(n);
    [q, q.querySelector('.answerchoices')].forEach(function (el) {
        el.classList.toggle('answered', answered);
        el.classList.toggle('nanswered', !answered);
    });
}

function updateCount() {
    document.getElementById('score').textContent =
        'Answered ' + Object.keys(checkedRadios.radios).length + ' of ' + sizeofarr;
}

function readSelection(n, input) {
    var parts = [];
    if (input.getAttribute('tra') === 'true') {
        var any = false;
        questionDiv(n).querySelectorAll('.trdiv').forEach(function (row, j) {
            var chosen = row.querySelector('input:checked');
            if (chosen) any = true;
            parts.push(j + '~' + (chosen ? chosen.value : '-'));
        });
        if (!any) return '';
    } else if (input.type === 'text') {
        parts.push(input.value.trim());
    } else {
        document.querySelectorAll("input[name='" + n + "']:checked").forEach(function (c) {
            parts.push(c.value);
        });
    }
    return parts.join(',');
}

function onCheckChecked(input) {
    var n = input.getAttribute('qno') || input.name;
    var selection = readSelection(n, input);
    if (selection === '') delete checkedRadios.radios[n];
    else checkedRadios.radios[n] = selection;
    setAnswered(n, selection !== '');
    updateCount();
}

function onReviewChecked(box) {
    if (box.checked) checkedRadios.toreview[box.name] = true;
    else delete checkedRadios.toreview[box.name];
    questionDiv(box.name.substring(1)).classList.toggle('checked', box.checked);
}

function onlynumbers(input) {
    var cleaned = input.value.replace(/[^0-9.\-]/g, '');
    if (cleaned !== input.value) input.value = cleaned;
}

function clearQuestion(n) {
    questionDiv(n).querySelectorAll('.answerchoices input').forEach(function (i) {
        if (i.type === 'text') i.value = '';
        else i.checked = false;
    });
    delete checkedRadios.radios[n];
    setAnswered(n, false);
    updateCount();
}

/* Shows the questions that pass the test, with their paragraphs, or the advert when none does. */
function filterQuestions(link, test, advert) {
    document.querySelectorAll('.hact').forEach(function (a) { a.classList.remove('active'); });
    link.classList.add('active');
    var shown = 0;
    document.querySelectorAll('.question').forEach(function (q) {
        var show = test(q);
        q.style.display = show ? '' : 'none';
        if (show) shown++;
    });
    document.querySelectorAll('.paratext').forEach(function (p) {
        var q = questionDiv(p.getAttribute('qno'));
        p.style.display = q && q.style.display !== 'none' ? '' : 'none';
    });
    ['ttoreview', 'tunanswered', 'tcorrect', 'twrong'].forEach(function (c) {
        document.querySelector('.' + c).style.display = c === advert && shown === 0 ? 'block' : 'none';
    });
    return false;
}

function hasClass(name) {
    return function (q) { return q.classList.contains(name); };
}

function showAllQues(a) { return filterQuestions(a, function () { return true; }, null); }
function showAllUnAns(a) { return filterQuestions(a, hasClass('nanswered'), 'tunanswered'); }
function showToReview(a) { return filterQuestions(a, hasClass('checked'), 'ttoreview'); }
function showAllCorrect(a) { return filterQuestions(a, hasClass('correct'), 'tcorrect'); }
function showAllWrong(a) { return filterQuestions(a, hasClass('wrong'), 'twrong'); }
function showAllReview(a) { return filterQuestions(a, hasClass('checked'), 'ttoreview'); }

function saveTestData() {
    TestJSInterface.saveState(JSON.stringify(checkedRadios));
}

function submitScore() {
    TestJSInterface.submitScore(JSON.stringify(checkedRadios));
}

function retakeTest() {
    TestJSInterface.retakeTest();
}

function reportbugHere(key) {
    TestJSInterface.reportBug(key);
}

/* Learn mode: the app hands over the key of each question. */
function correctanswers(json) {
    answersKey = JSON.parse(json);
}

function validateQuestion(n) {
    var key = String(answersKey[n] || ''), chosen = checkedRadios.radios[n] || '';
    var q = questionDiv(n);
    var right = chosen !== '' && (q.querySelector('.tinput')
        ? key !== '' && Number(key) === Number(chosen)
        : key === chosen);
    ['stc', 'vtc'].forEach(function (id) { document.getElementById(id + n).style.display = right ? 'block' : 'none'; });
    ['stw', 'vtw'].forEach(function (id) { document.getElementById(id + n).style.display = right ? 'none' : 'block'; });
    ['sol', 'ctw'].forEach(function (id) {
        var el = document.getElementById(id + n);
        if (el) el.style.display = 'block';
    });
    var rows = q.querySelectorAll('.trdiv');
    if (rows.length) {
        key.split(',').forEach(function (entry, j) {
            var choice = entry.split('~')[1];
            if (rows[j]) rows[j].querySelectorAll('input').forEach(function (i) {
                i.parentNode.classList.toggle('radPrevCorrect', i.value === choice);
            });
        });
    } else {
        var keys = key.split(',');
        q.querySelectorAll(".answerchoices input[name='" + n + "']").forEach(function (i) {
            i.parentNode.classList.toggle('radPrevCorrect', i.type !== 'text' && keys.indexOf(i.value) >= 0);
        });
    }
    checkedRadios.validate[n] = true;
}

function showTime() {
    var h = Math.floor(totalSeconds / 3600), m = Math.floor(totalSeconds / 60) % 60, s = totalSeconds % 60;
    checkedRadios.totalSeconds = totalSeconds;
    checkedRadios.timer = h + ':' + m + ':' + s;
    document.getElementById('timer').textContent = (h > 0 ? h + ':' : '') + m + ':' + (s < 10 ? '0' : '') + s;
}

if (!isResultPage) {
    showTime();
    setInterval(function () { totalSeconds++; showTime(); }, 1000);
}
